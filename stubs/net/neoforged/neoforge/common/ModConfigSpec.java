// Stand-in for NeoForge's ModConfigSpec: typed values read from "name = value" lines of a TOML file. A value
// that is out of range or of the wrong kind keeps its default.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /** Back to the defaults, then the file's values, when the file exists. */
    public void load(Path file) {
        values.forEach(value -> value.load(null));
        try {
            // Only flat "key = value" lines are read and [section] headers are ignored, whereas
            // NeoForge parses the whole file as TOML.
            for (String line : Files.exists(file) ? Files.readAllLines(file) : List.<String>of()) {
                int equals = line.indexOf('=');
                if (equals > 0 && !line.trim().startsWith("#")) {
                    String path = line.substring(0, equals).trim();
                    values.stream().filter(value -> value.path.equals(path))
                            .forEach(value -> value.load(line.substring(equals + 1).trim()));
                }
            }
        } catch (IOException exception) {
            throw new java.io.UncheckedIOException(exception);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String translation;

        /**
         * The comment is dropped here, whereas NeoForge writes it above the value in the file.
         */
        public Builder comment(String comment) {
            return this;
        }

        public Builder translation(String key) {
            translation = key;
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, translation, defaultValue, min, max));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, translation, defaultValue));
        }

        public ConfigValue<String> define(String path, String defaultValue) {
            return add(new ConfigValue<>(path, translation, defaultValue));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) {
            return add(new EnumValue<>(path, translation, defaultValue));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            translation = null;
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        public final String path;
        public final String translation;
        final T defaultValue;
        private T value;

        ConfigValue(String path, String translation, T defaultValue) {
            this.path = path;
            this.translation = translation;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        @Override
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        void load(String raw) {
            T parsed = raw == null ? null : parse(raw);
            value = parsed == null ? defaultValue : parsed;
        }

        /** Null when the text is no value of this kind; plain values are quoted strings. */
        @SuppressWarnings("unchecked")
        T parse(String raw) {
            return raw.length() > 1 && raw.startsWith("\"") && raw.endsWith("\"") ? (T) raw.substring(1, raw.length() - 1) : null;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String path, String translation, int defaultValue, int min, int max) {
            super(path, translation, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer parse(String raw) {
            try {
                int parsed = Integer.parseInt(raw);
                // An out-of-range number falls back to the default here, whereas NeoForge clamps
                // it to the nearest bound.
                return parsed >= min && parsed <= max ? parsed : null;
            } catch (NumberFormatException exception) {
                return null;
            }
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String translation, boolean defaultValue) {
            super(path, translation, defaultValue);
        }

        @Override
        Boolean parse(String raw) {
            return raw.equals("true") ? Boolean.TRUE : raw.equals("false") ? Boolean.FALSE : null;
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(String path, String translation, E defaultValue) {
            super(path, translation, defaultValue);
        }

        @Override
        E parse(String raw) {
            String name = raw.replace("\"", "");
            return Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants())
                    .filter(constant -> constant.name().equals(name)).findFirst().orElse(null);
        }
    }
}
