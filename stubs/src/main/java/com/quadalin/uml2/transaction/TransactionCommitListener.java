// Stand-in for the host modelling tool's API: hears of the model changes of each committed session.
package com.quadalin.uml2.transaction;

import java.beans.PropertyChangeEvent;
import java.util.Collection;

public interface TransactionCommitListener
{
    /** Returns work to run after all listeners heard of the commit, or null. */
    Runnable transactionCommited(Collection<PropertyChangeEvent> events);
}
