// Helper of the stand-ins for the ad SDK's protobuf beans: builds a message schema (a proto3 file) from a short text,
// one entry a message: "Name { type field; repeated Type field; ... }", numbers in order; types are the proto scalars,
// the google.protobuf wrappers (StringValue, ...) or messages of the same file. Keeps which bean class holds each type.
package standin.pb;

import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.DescriptorValidationException;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.WrappersProto;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

public final class PbSchema {
    static final class Type {
        final Function<DynamicMessage, ? extends PbMessage> wrapper;
        final Supplier<? extends PbMessage.Builder<?>> builder;

        Type(Function<DynamicMessage, ? extends PbMessage> wrapper, Supplier<? extends PbMessage.Builder<?>> builder) {
            this.wrapper = wrapper;
            this.builder = builder;
        }
    }

    private static final Map<Descriptor, Type> TYPES = new ConcurrentHashMap<>();
    private static final Map<String, FileDescriptor> FILES = new ConcurrentHashMap<>();
    private static final Map<String, FieldDescriptorProto.Type> SCALARS = new HashMap<>();

    static {
        SCALARS.put("string", FieldDescriptorProto.Type.TYPE_STRING);
        SCALARS.put("bytes", FieldDescriptorProto.Type.TYPE_BYTES);
        SCALARS.put("bool", FieldDescriptorProto.Type.TYPE_BOOL);
        SCALARS.put("int32", FieldDescriptorProto.Type.TYPE_INT32);
        SCALARS.put("int64", FieldDescriptorProto.Type.TYPE_INT64);
        SCALARS.put("uint32", FieldDescriptorProto.Type.TYPE_UINT32);
        SCALARS.put("uint64", FieldDescriptorProto.Type.TYPE_UINT64);
        SCALARS.put("float", FieldDescriptorProto.Type.TYPE_FLOAT);
        SCALARS.put("double", FieldDescriptorProto.Type.TYPE_DOUBLE);
    }

    private PbSchema() {
    }

    /** The message types of a proto3 file in package pkg, by name. */
    public static Map<String, Descriptor> file(String pkg, String... messages) {
        FileDescriptorProto.Builder file = FileDescriptorProto.newBuilder()
                .setName(pkg.replace('.', '/') + ".proto").setPackage(pkg).setSyntax("proto3")
                .addDependency(WrappersProto.getDescriptor().getName());
        for (String m : messages) {
            int open = m.indexOf('{');
            DescriptorProto.Builder msg = DescriptorProto.newBuilder().setName(m.substring(0, open).trim());
            int number = 1;
            for (String f : m.substring(open + 1, m.lastIndexOf('}')).split(";")) {
                String[] w = f.trim().split("\\s+");
                if (w[0].isEmpty()) {
                    continue;
                }
                boolean repeated = w[0].equals("repeated");
                String type = w[repeated ? 1 : 0];
                String name = w[repeated ? 2 : 1];
                FieldDescriptorProto.Builder field = FieldDescriptorProto.newBuilder()
                        .setName(name).setNumber(number++)
                        .setLabel(repeated ? FieldDescriptorProto.Label.LABEL_REPEATED : FieldDescriptorProto.Label.LABEL_OPTIONAL);
                if (type.startsWith("map<")) {
                    // map<k,v>: a repeated entry message {key = 1; value = 2} marked as a map entry
                    String[] kv = type.substring(4, type.length() - 1).split(",");
                    String entry = Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Entry";
                    msg.addNestedType(DescriptorProto.newBuilder().setName(entry)
                            .setOptions(com.google.protobuf.DescriptorProtos.MessageOptions.newBuilder().setMapEntry(true))
                            .addField(FieldDescriptorProto.newBuilder().setName("key").setNumber(1)
                                    .setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL).setType(SCALARS.get(kv[0].trim())))
                            .addField(FieldDescriptorProto.newBuilder().setName("value").setNumber(2)
                                    .setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL).setType(SCALARS.get(kv[1].trim()))));
                    field.setLabel(FieldDescriptorProto.Label.LABEL_REPEATED).setType(FieldDescriptorProto.Type.TYPE_MESSAGE)
                            .setTypeName("." + pkg + "." + msg.getName() + "." + entry);
                } else if (SCALARS.containsKey(type)) {
                    field.setType(SCALARS.get(type));
                } else if (type.contains(".")) {
                    // a message of another schema file, by its full name (package.Type)
                    field.setType(FieldDescriptorProto.Type.TYPE_MESSAGE).setTypeName("." + type);
                } else {
                    field.setType(FieldDescriptorProto.Type.TYPE_MESSAGE)
                            .setTypeName(type.endsWith("Value") ? ".google.protobuf." + type : "." + pkg + "." + type);
                }
                msg.addField(field);
            }
            file.addMessageType(msg);
        }
        java.util.List<FileDescriptor> deps = new java.util.ArrayList<>();
        deps.add(WrappersProto.getDescriptor());
        for (FileDescriptor other : FILES.values()) {
            file.addDependency(other.getName());
            deps.add(other);
        }
        try {
            FileDescriptor fd = FileDescriptor.buildFrom(file.build(), deps.toArray(new FileDescriptor[0]));
            FILES.put(pkg, fd);
            Map<String, Descriptor> out = new HashMap<>();
            for (Descriptor d : fd.getMessageTypes()) {
                out.put(d.getName(), d);
            }
            return out;
        } catch (DescriptorValidationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Names the bean class (its constructor over the values, and its builder) that holds messages of a type. */
    public static void register(Descriptor type, Function<DynamicMessage, ? extends PbMessage> wrapper,
                                Supplier<? extends PbMessage.Builder<?>> builder) {
        TYPES.put(type, new Type(wrapper, builder));
    }

    static Type typeOf(Descriptor type) {
        return TYPES.get(type);
    }
}
