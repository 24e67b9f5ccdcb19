/*
 * Pairs a log source name (protobuf tag 1) with a list of dropped-event records (tag 2). Instances
 * are assembled through LogSourceMetricsBuilder. Unlike the ClientMetrics builder, this one hands
 * its list to the instance as a view rather than a copy.
 */
package app.metrics;

import com.google.firebase.encoders.annotations.Encodable;
import com.google.firebase.encoders.proto.Protobuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contains the metrics of a single log source.
 */
public final class LogSourceMetrics {
  private final String logSource;
  private final List<LogEventDropped> logEventDropped;

  LogSourceMetrics(String logSource, List<LogEventDropped> logEventDropped) {
    this.logSource = logSource;
    this.logEventDropped = logEventDropped;
  }
  public static LogSourceMetrics.LogSourceMetricsBuilder newBuilder() {
    return new LogSourceMetricsBuilder();
  }


  @Encodable.Field(name = "logEventDropped")
  @Protobuf(tag = 2)
  public List<LogEventDropped> getLogEventDropped() {
    return logEventDropped;
  }

  @Protobuf(tag = 1)
  public String getLogSource() {
    return logSource;
  }

  public static final class LogSourceMetricsBuilder {
    /**
     * Defaults to the empty string, so a build() without setLogSource yields an empty name rather
     * than null.
     */
    private String logSource = "";
    private List<LogEventDropped> logEventDropped = new ArrayList<>();

    LogSourceMetricsBuilder() {
    }

    public LogSourceMetrics build() {
      // Collections.unmodifiableList wraps the builder's list without copying it. Later changes to
      // that list, or to a list the caller passed to setLogEventDropped, show through every
      // instance built from it.
      return new LogSourceMetrics(this.logSource, Collections.unmodifiableList(this.logEventDropped));
    }

    /**
     * Keeps the caller's list object itself, replacing the default empty list rather than
     * appending to it.
     */
    public LogSourceMetrics.LogSourceMetricsBuilder setLogEventDropped(List<LogEventDropped> logEventDropped) {
      this.logEventDropped = logEventDropped;
      return this;
    }

    public LogSourceMetrics.LogSourceMetricsBuilder setLogSource(String logSource) {
      this.logSource = logSource;
      return this;
    }

  }

}
