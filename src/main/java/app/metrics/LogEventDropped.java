/*
 * Holds one immutable record of a number of dropped log events and the reason they were dropped.
 * Its getters carry protobuf tags 1 and 2. Instances are made only through LogEventDroppedBuilder,
 * because the constructor is package-private. The builder's setters return the builder, so calls
 * can be chained before build.
 */
package app.metrics;

import com.google.firebase.encoders.proto.ProtoEnum;
import com.google.firebase.encoders.proto.Protobuf;

/**
 * Counts the log events of one source that were dropped for one reason.
 */
public final class LogEventDropped {
  /**
   * Encoded by number, as the proto enum it stands for.
   */
  public enum Reason implements ProtoEnum {
    /**
     * The encoder writes the number given here, not the ordinal, so these numbers must stay
     * unchanged for readers that decode them.
     */
    REASON_UNKNOWN(0),
    MESSAGE_TOO_OLD(1),
    CACHE_FULL(2),
    PAYLOAD_TOO_BIG(3);

    private final int number;

    Reason(int number) {
      this.number = number;
    }

    @Override
    public int getNumber() {
      return number;
    }
  }

  private final long eventsDroppedCount;
  private final Reason reason;

  /**
   * Only the builder and the package call this constructor. It copies both values unchecked, so a
   * null reason is stored as null.
   */
  LogEventDropped(long eventsDroppedCount, Reason reason) {
    this.eventsDroppedCount = eventsDroppedCount;
    this.reason = reason;
  }
  public static LogEventDropped.LogEventDroppedBuilder newBuilder() {
    return new LogEventDroppedBuilder();
  }


  @Protobuf(tag = 1)
  public long getEventsDroppedCount() {
    return eventsDroppedCount;
  }

  @Protobuf(tag = 2)
  public Reason getReason() {
    return reason;
  }

  /**
   * Each build returns a new object, and the builder keeps its values, so it can build again.
   */
  public static final class LogEventDroppedBuilder {
    /**
     * Unset fields build as 0 events for REASON_UNKNOWN.
     */
    private long eventsDroppedCount = 0L;
    private Reason reason = Reason.REASON_UNKNOWN;

    LogEventDroppedBuilder() {
    }

    public LogEventDropped build() {
      return new LogEventDropped(this.eventsDroppedCount, this.reason);
    }

    public LogEventDropped.LogEventDroppedBuilder setEventsDroppedCount(long eventsDroppedCount) {
      this.eventsDroppedCount = eventsDroppedCount;
      return this;
    }

    public LogEventDropped.LogEventDroppedBuilder setReason(Reason reason) {
      // A null passed here replaces the REASON_UNKNOWN default.
      this.reason = reason;
      return this;
    }

  }

}
