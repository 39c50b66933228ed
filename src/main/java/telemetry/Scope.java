/*
 * Describes a telemetry scope. It exposes the state attached to events, including breadcrumbs,
 * tags, extras, user, level, release, fingerprint, contexts, attachments, event processors, SDK
 * info, session and trace. It can also clear itself, produce another Scope through clone, name the
 * transaction and start a span from a trace context.
 */
package telemetry;

import model.Fingerprint;
import model.Options;
import model.SdkInfo;
import model.SessionId;

import java.util.List;
import java.util.Map;
import java.util.Queue;

public interface Scope {
    List getIntegrations();

    void clear();

    public Queue getBreadcrumbs();

    public Map getTags();

    User getUser();

    Span getTransaction();

    public Map getExtras();

    ScopeEvent getLastEvent();

    Level getLevel();

    public String getRelease();

    Fingerprint getFingerprint();

    public Contexts getContexts();

    public ScopeEvent setTransactionName(Tracing.TransactionName transaction);

    Scope clone();

    public Span startSpan(Tracing.TraceContext traceContext);

    Options getOptions();

    List getEventProcessors();
    List getAttachments();

    SdkInfo getSdk();

    SessionId getSession();

    Tracing.Trace getTrace();
}
