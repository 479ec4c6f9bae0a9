/*
 * Decides what happens to a build-enabled entity after a model transaction commits. For a
 * non-empty batch of change events it returns a task that either rebuilds at once or only marks
 * the entity soft-dirty. Subclasses supply the entity lookup and the rebuild step.
 */
package com.quadalin.diagramtable.listeners;

import com.quadalin.annotation.NotApi;
import com.quadalin.magicdraw.ui.diagrams.activation.BuildEnabledEntity;
import com.quadalin.magicdraw.ui.diagrams.activation.DirtyType;
import com.quadalin.uml2.transaction.TransactionCommitListener;

import java.beans.PropertyChangeEvent;
import java.util.Collection;

@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public abstract class BuildStateCommitListener implements TransactionCommitListener {

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public BuildStateCommitListener() {}

    @Override
    public Runnable transactionCommited(Collection<PropertyChangeEvent> events) {
        // An empty event batch returns null, so no follow-up task is produced at all.
        if (!events.isEmpty()) {
            return () -> {
                // The entity is fetched when the task runs, not at commit time, and a null entity
                // makes the task a no-op.
                BuildEnabledEntity buildEnabled = getBuildEnabledEntity();
                if (buildEnabled != null) {
                    // Only an active entity is rebuilt immediately; an inactive one just has its
                    // build state set to DIRTY_SOFT.
                    if (buildEnabled.isActive()) {
                        rebuild();
                    } else {
                        buildEnabled.setBuildState(DirtyType.DIRTY_SOFT);
                    }
                }
            };
        }
        return null;
    }


    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public abstract BuildEnabledEntity getBuildEnabledEntity();

    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public abstract void rebuild();

}
