package b.w.r.p.j;

/**
 * Marker interface with no methods, so implementing it adds no obligations.
 */
public interface a_2 {
}
