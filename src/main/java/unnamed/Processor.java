package unnamed;

/** Turns one value into another (CodecRouter's routes). */
public interface Processor {
    Object process(Object data);
}
