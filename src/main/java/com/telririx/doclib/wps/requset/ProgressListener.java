/*
 * Reports transfer progress: onProgress receives the bytes done and the total, and its boolean
 * result is handed back to the code that reported it. Offset adapts a listener for one piece of a
 * larger transfer by shifting the counts it passes on.
 */
package com.telririx.doclib.wps.requset;

public abstract class ProgressListener {
    public static final class Offset extends ProgressListener {
        private final ProgressListener relay;

        private final long bytesOffset;
        private final long adjustedTotal;

        public Offset(ProgressListener relay, long bytesOffset, long adjustedTotal) {
            this.relay = relay;
            this.bytesOffset = bytesOffset;
            this.adjustedTotal = adjustedTotal;
        }

        @Override
        public boolean onProgress(long complete, long total) {
            // With bytesOffset 1000 and adjustedTotal 5000, a call (200, 300) reaches the relay as
            // (1200, 5000); the piece's own total is ignored.
            return relay.onProgress(bytesOffset + complete, adjustedTotal);
        }

        @Override
        public long getProgressInterval() {
            // Uses the relay's spacing, so wrapping does not change how often progress is
            // reported.
            return relay.getProgressInterval();
        }
    }

    /**
     * @param complete the bytes read
     * @param total    the total bytes
     */
    public abstract boolean onProgress(long complete, long total);


    public long getProgressInterval() {
        // Default spacing between reports; subclasses may override it.
        return 500;
    }
}
