/*
 * Records the start and end times in milliseconds of the window over which metrics were gathered:
 * start is tag 1 and end is tag 2. Instances are assembled through WindowInfoBuilder.
 */
package app.metrics;

import com.google.firebase.encoders.proto.Protobuf;

/** Contains information about a window during which metrics were gathered. */
public final class WindowInfo {
  private final long startMs;
  private final long endMs;

  WindowInfo(long startMs, long endMs) {
    this.startMs = startMs;
    this.endMs = endMs;
  }
  public static WindowInfo.WindowInfoBuilder newBuilder() {
    return new WindowInfo.WindowInfoBuilder();
  }


  @Protobuf(tag = 2)
  public long getEndMs() {
    return endMs;
  }

  @Protobuf(tag = 1)
  public long getStartMs() {
    return startMs;
  }

  public static final class WindowInfoBuilder {
    /**
     * Both bounds default to 0, and build() does not require startMs to be at most endMs.
     */
    private long startMs = 0L;
    private long endMs = 0L;

    WindowInfoBuilder() {
    }

    public WindowInfo build() {
      return new WindowInfo(this.startMs, this.endMs);
    }

    public WindowInfo.WindowInfoBuilder setEndMs(long endMs) {
      this.endMs = endMs;
      return this;
    }

    public WindowInfo.WindowInfoBuilder setStartMs(long startMs) {
      this.startMs = startMs;
      return this;
    }

  }
}
