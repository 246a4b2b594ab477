package unnamed;

// A report that SignalReporter sends as JSON (fastjson; JsonFieldFilter keeps the fields annotated with @JSONField
// when a model annotates any).
public abstract class JsonModel {
}
