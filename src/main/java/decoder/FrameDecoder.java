package decoder;

/** A decoder whose thread decodes one buffer per call until it is released. */
public interface FrameDecoder {
    /** Decodes the next queued buffer; false once the decoder is released. */
    boolean decodeNext() throws InterruptedException;
}
