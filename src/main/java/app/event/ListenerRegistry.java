/*
 * Keeps event listeners in a copy-on-write list and lets callers loop over them.
 */
package app.event;

import java.io.Serializable;
import java.util.EventListener;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerRegistry implements Serializable, Iterable<EventListener> {
    public final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();

    @Override
    public Iterator<EventListener> iterator() {
        // The iterator walks a snapshot, so adding or removing listeners mid-loop neither throws
        // nor changes this pass.
        return listeners.iterator();
    }
}
