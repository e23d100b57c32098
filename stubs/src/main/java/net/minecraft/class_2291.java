// Stand-in for Minecraft's ItemStringReader (see README: stubs/ is the stand-in host): reads
// "ns:item" then optionally "[name=value,...]", values may nest {} [] and quotes.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2291 {

    public record class_7215(class_6880<class_1792> comp_628, class_9326 comp_2439) {
    }

    /**
     * The lookup is ignored; items come only from class_7923.field_41178.
     */
    public class_2291(class_7225.class_7874 lookup) {
    }

    public class_7215 method_9789(StringReader reader) throws CommandSyntaxException {
        String id = readId(reader);
        class_2960 identifier = class_2960.method_12829(id);
        if (identifier == null || !class_7923.field_41178.method_10250(identifier)) {
            throw new CommandSyntaxException("Unknown item '" + id + "'");
        }
        Map<String, String> components = new LinkedHashMap<>();
        if (reader.canRead() && reader.peek() == '[') {
            reader.read();
            while (reader.canRead() && reader.peek() != ']') {
                // Minecraft's "!name" removal form is not read: the name comes out empty,
                // method_12829 gives null and this throws.
                String name = readId(reader);
                class_2960 component = class_2960.method_12829(name);
                if (component == null || !reader.canRead() || reader.read() != '=') {
                    throw new CommandSyntaxException("Expected component name=value at position " + reader.getCursor() + ": " + reader.getString());
                }
                // Any valid component name is taken, its value kept as raw text, and a repeated
                // name overwrites; Minecraft rejects unknown and repeated components and decodes
                // values.
                components.put(component.toString(), readValue(reader));
                if (reader.canRead() && reader.peek() == ',') {
                    reader.read();
                }
            }
            if (!reader.canRead()) {
                throw new CommandSyntaxException("Expected ']' at the end of: " + reader.getString());
            }
            reader.read();
        }
        return new class_7215(class_7923.field_41178.method_55841(identifier).orElseThrow(), new class_9326(components));
    }

    private static String readId(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && "abcdefghijklmnopqrstuvwxyz0123456789_-.:/".indexOf(reader.peek()) >= 0) {
            reader.read();
        }
        return reader.getString().substring(start, reader.getCursor());
    }

    private static String readValue(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int depth = 0;
        char quote = 0;
        while (reader.canRead()) {
            char c = reader.peek();
            if (quote != 0) {
                if (c == '\\') {
                    reader.read();
                } else if (c == quote) {
                    quote = 0;
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                if (depth == 0) {
                    break;
                }
                depth--;
            } else if (c == ',' && depth == 0) {
                break;
            }
            reader.read();
        }
        String value = reader.getString().substring(start, reader.getCursor()).trim();
        if (value.isEmpty() || quote != 0 || depth != 0) {
            throw new CommandSyntaxException("Malformed component value at position " + start + ": " + reader.getString());
        }
        return value;
    }
}
