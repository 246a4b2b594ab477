// Helper of the stand-ins for the ad SDK's protobuf beans (com.yao.guang ... .pb.*Bean / *Proto, generated code in the SDK):
// a message whose schema is declared in a short text (PbSchema) and whose values live in a DynamicMessage; each bean
// class adds the typed accessors its callers use. Serializes, parses and prints (JsonFormat) like generated code.
package standin.pb;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class PbMessage extends AbstractMessage {
    protected final DynamicMessage data;

    protected PbMessage(DynamicMessage data) {
        this.data = data;
    }

    /** The bean object (of the class registered for the type) that holds a message of the type. */
    @SuppressWarnings("unchecked")
    public static <T extends Message> T wrap(Message m) {
        if (m instanceof PbMessage) return (T) m;
        PbSchema.Type type = PbSchema.typeOf(m.getDescriptorForType());
        if (type == null) return (T) m;
        DynamicMessage d = m instanceof DynamicMessage ? (DynamicMessage) m : DynamicMessage.newBuilder(m.getDescriptorForType()).mergeFrom(m).build();
        return (T) type.wrapper.apply(d);
    }

    static Object unwrap(Object v) {
        return v instanceof PbMessage ? ((PbMessage) v).data : v;
    }

    private FieldDescriptor field(String name) {
        return data.getDescriptorForType().findFieldByName(name);
    }

    protected String str(String name) { return (String) data.getField(field(name)); }
    protected long i64(String name) { return ((Number) data.getField(field(name))).longValue(); }
    protected int i32(String name) { return ((Number) data.getField(field(name))).intValue(); }
    protected double f64(String name) { return ((Number) data.getField(field(name))).doubleValue(); }
    protected boolean bool(String name) { return (Boolean) data.getField(field(name)); }
    /**
     * Each call wraps the field again and so returns a new bean object. A generated getter returns
     * the same stored instance every time, so identity comparisons between two calls differ from
     * generated code.
     */
    protected <T extends Message> T msg(String name) { return wrap((Message) data.getField(field(name))); }
    protected boolean has(String name) { return data.hasField(field(name)); }

    @SuppressWarnings("unchecked")
    protected <T> List<T> list(String name) {
        List<T> out = new ArrayList<>();
        for (Object o : (List<Object>) data.getField(field(name))) out.add(o instanceof Message ? (T) wrap((Message) o) : (T) o);
        return Collections.unmodifiableList(out);
    }

    protected ProtocolStringList strings(String name) {
        LazyStringArrayList out = new LazyStringArrayList(this.<String>list(name));
        out.makeImmutable();
        return out;
    }

    @Override public Descriptor getDescriptorForType() { return data.getDescriptorForType(); }
    @Override public Map<FieldDescriptor, Object> getAllFields() { return data.getAllFields(); }
    @Override public boolean hasField(FieldDescriptor f) { return data.hasField(f); }
    @Override public Object getField(FieldDescriptor f) { return data.getField(f); }
    @Override public int getRepeatedFieldCount(FieldDescriptor f) { return data.getRepeatedFieldCount(f); }
    @Override public Object getRepeatedField(FieldDescriptor f, int i) { return data.getRepeatedField(f, i); }
    @Override public UnknownFieldSet getUnknownFields() { return data.getUnknownFields(); }
    /**
     * This always reports true. Generated code for a message with required fields reports false
     * while one of them is unset.
     */
    @Override public boolean isInitialized() { return true; }
    @Override public void writeTo(CodedOutputStream out) throws IOException { data.writeTo(out); }
    @Override public int getSerializedSize() { return data.getSerializedSize(); }
    /**
     * This builds a new wrapper object on each call. Generated code returns one shared default
     * instance.
     */
    @Override public Message getDefaultInstanceForType() { return wrap(DynamicMessage.getDefaultInstance(getDescriptorForType())); }
    @Override public Builder<?> newBuilderForType() { return PbSchema.typeOf(getDescriptorForType()).builder.get(); }
    @Override public Builder<?> toBuilder() { return newBuilderForType().mergeFrom(this); }

    @Override
    public Parser<? extends Message> getParserForType() {
        final Descriptor type = getDescriptorForType();
        return new AbstractParser<Message>() {
            @Override
            public Message parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
                return wrap(DynamicMessage.getDefaultInstance(type).getParserForType().parsePartialFrom(input, registry));
            }
        };
    }

    /** parseFrom of a bean type: the bean's static parseFrom hands on here. */
    protected static <T extends Message> T parse(Descriptor type, byte[] bytes) throws InvalidProtocolBufferException {
        return wrap(DynamicMessage.parseFrom(type, bytes));
    }

    protected static <T extends Message> T parse(Descriptor type, InputStream in) throws IOException {
        return wrap(DynamicMessage.parseFrom(type, in));
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> extends AbstractMessage.Builder<B> {
        protected final DynamicMessage.Builder data;

        protected Builder(Descriptor type) {
            this.data = DynamicMessage.newBuilder(type);
        }

        private FieldDescriptor field(String name) {
            return data.getDescriptorForType().findFieldByName(name);
        }

        /** Sets a field by name (a repeated field: adds the value). */
        protected B set(String name, Object value) {
            FieldDescriptor f = field(name);
            if (f.isRepeated()) data.addRepeatedField(f, unwrap(value));
            else data.setField(f, unwrap(value));
            return (B) this;
        }

        /** Puts every entry of the map into a map field. */
        protected B putAll(String name, Map<?, ?> values) {
            FieldDescriptor f = field(name);
            Descriptor entry = f.getMessageType();
            for (Map.Entry<?, ?> e : values.entrySet()) {
                data.addRepeatedField(f, DynamicMessage.newBuilder(entry)
                        .setField(entry.findFieldByName("key"), e.getKey())
                        .setField(entry.findFieldByName("value"), e.getValue()).build());
            }
            return (B) this;
        }

        protected B setAt(String name, int index, Object value) {
            data.setRepeatedField(field(name), index, unwrap(value));
            return (B) this;
        }

        protected B addAll(String name, Iterable<?> values) {
            for (Object v : values) set(name, v);
            return (B) this;
        }

        protected <T extends Message> T get(String name) {
            return PbMessage.wrap((Message) data.getField(field(name)));
        }

        protected <T extends Message> T getAt(String name, int index) {
            return PbMessage.wrap((Message) data.getRepeatedField(field(name), index));
        }

        /**
         * build() goes straight to buildPartial() with no initialization check. In generated code,
         * build() throws UninitializedMessageException when a required field is unset, so such a
         * message builds here without error.
         */
        @Override public PbMessage build() { return buildPartial(); }
        @Override public PbMessage buildPartial() { return PbMessage.wrap(data.buildPartial()); }
        @Override public B clone() { B b = (B) PbSchema.typeOf(getDescriptorForType()).builder.get(); b.data.mergeFrom(data.buildPartial()); return b; }
        @Override public Descriptor getDescriptorForType() { return data.getDescriptorForType(); }
        @Override public Map<FieldDescriptor, Object> getAllFields() { return data.getAllFields(); }
        @Override public boolean hasField(FieldDescriptor f) { return data.hasField(f); }
        @Override public Object getField(FieldDescriptor f) { return data.getField(f); }
        @Override public B setField(FieldDescriptor f, Object v) { data.setField(f, unwrap(v)); return (B) this; }
        @Override public B clearField(FieldDescriptor f) { data.clearField(f); return (B) this; }
        @Override public int getRepeatedFieldCount(FieldDescriptor f) { return data.getRepeatedFieldCount(f); }
        @Override public Object getRepeatedField(FieldDescriptor f, int i) { return data.getRepeatedField(f, i); }
        @Override public B setRepeatedField(FieldDescriptor f, int i, Object v) { data.setRepeatedField(f, i, unwrap(v)); return (B) this; }
        @Override public B addRepeatedField(FieldDescriptor f, Object v) { data.addRepeatedField(f, unwrap(v)); return (B) this; }
        @Override public UnknownFieldSet getUnknownFields() { return data.getUnknownFields(); }
        @Override public B setUnknownFields(UnknownFieldSet u) { data.setUnknownFields(u); return (B) this; }
        @Override public Message.Builder newBuilderForField(FieldDescriptor f) { return data.newBuilderForField(f); }
        @Override public Message getDefaultInstanceForType() { return PbMessage.wrap(DynamicMessage.getDefaultInstance(getDescriptorForType())); }
        @Override public boolean isInitialized() { return true; }
        @Override public B mergeFrom(Message other) { data.mergeFrom(other instanceof PbMessage ? ((PbMessage) other).data : other); return (B) this; }
        @Override public B mergeFrom(CodedInputStream in, ExtensionRegistryLite registry) throws IOException { data.mergeFrom(in, registry); return (B) this; }
    }
}
