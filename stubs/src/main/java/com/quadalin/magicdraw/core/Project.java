// Stand-in for the host modelling tool's API: an open project with its model, diagrams, services and listeners.
package com.quadalin.magicdraw.core;

import com.quadalin.ci.persistence.IProject;
import com.quadalin.ci.persistence.ProjectEvent;
import com.quadalin.ci.persistence.ProjectEventType;
import com.quadalin.ci.persistence.ProjectListener;
import com.quadalin.magicdraw.commands.CommandHistory;
import com.quadalin.magicdraw.openapi.uml.SessionManager;
import com.quadalin.magicdraw.uml.BaseElement;
import com.quadalin.magicdraw.uml.DiagramDescriptor;
import com.quadalin.magicdraw.uml.DiagramType;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.magicdraw.uml.symbols.PresentationElement;
import com.quadalin.uml2.MagicDrawProfile;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Namespace;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Package;
import com.quadalin.uml2.transaction.TransactionCommitListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a project's model in memory, under a root package that points back to its project;
 * getProject finds an element's project by climbing to that root. Diagrams are kept in creation
 * order, keyed by their diagram element. A diagram created by createDiagram counts as disposed
 * once its entry is replaced or the project is closed. Model changes wait in a pending list while
 * a session command is open and are committed at once when none is. On commit, each commit
 * listener sees the same batch of events, and the runnables they return run only after every
 * listener has been called. Services are found by their exact runtime class.
 */
public class Project implements IProject
{
    private final Package model = new ProjectModel(this);
    private final Map<Diagram, DiagramPresentationElement> diagrams = new LinkedHashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private final List<ProjectListener> projectListeners = new CopyOnWriteArrayList<>();
    private final List<TransactionCommitListener> commitListeners = new CopyOnWriteArrayList<>();
    private final CommandHistory commandHistory = new CommandHistory();
    private final DSLManager dslManager = new DSLManager();
    private final DiagramWindowsManager windowsManager = new DiagramWindowsManager();
    private final List<PropertyChangeEvent> pendingEvents = new ArrayList<>();
    private boolean closing;
    private boolean closed;

    public Project()
    {
        model.setName("Data");
        MagicDrawProfile.getInstance(model);
    }

    /** The project of an element (found through its topmost owner) or of a presentation element; null if none. */
    public static Project getProject(BaseElement element)
    {
        if (element instanceof PresentationElement)
        {
            return ((PresentationElement) element).getProject();
        }
        if (!(element instanceof Element))
        {
            return null;
        }
        Element root = (Element) element;
        while (root.getOwner() != null)
        {
            root = root.getOwner();
        }
        return root instanceof ProjectModel ? ((ProjectModel) root).project : null;
    }

    /** The root package of the model. */
    public Package getPrimaryModel()
    {
        return model;
    }

    public BaseElement getElementByID(String id)
    {
        for (DiagramPresentationElement dpe : diagrams.values())
        {
            if (dpe.getID().equals(id))
            {
                return dpe;
            }
        }
        return findByID(model, id);
    }

    private static Element findByID(Element element, String id)
    {
        if (element.getID().equals(id))
        {
            return element;
        }
        for (Element owned : element.getOwnedElement())
        {
            Element found = findByID(owned, id);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /**
     * Creates a diagram of a type under the owner in one session, as the host does: the registered
     * descriptor of the type configures it, then "Diagram Created" is fired with its presentation element.
     */
    public DiagramPresentationElement createDiagram(String diagramType, Namespace owner)
    {
        DiagramDescriptor descriptor = Application.getInstance().getDiagramDescriptor(diagramType);
        Diagram diagram = new Diagram();
        DiagramPresentationElement dpe = new DiagramPresentationElement(this, diagram, new DiagramType(diagramType));
        SessionManager.getInstance().executeInsideSession(this, "Create Diagram", () ->
        {
            if (descriptor != null)
            {
                descriptor.configureNewDiagram(diagram, owner);
            }
            else
            {
                diagram.setOwner(owner);
            }
            diagrams.put(diagram, dpe);
            firePropertyChange("Diagram Created", null, dpe);
        });
        return dpe;
    }

    public DiagramPresentationElement getDiagram(Diagram diagram)
    {
        return diagrams.get(diagram);
    }

    public Collection<DiagramPresentationElement> getDiagrams()
    {
        return new ArrayList<>(diagrams.values());
    }

    public boolean isDisposed(DiagramPresentationElement dpe)
    {
        return closed || diagrams.get(dpe.getDiagram()) != dpe;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public CommandHistory getCommandHistory()
    {
        return commandHistory;
    }

    public DSLManager getDSLManager()
    {
        return dslManager;
    }

    public DiagramWindowsManager getProjectDiagramWindowsManager()
    {
        return windowsManager;
    }

    /** A local project; never a server (teamwork) project. */
    public boolean isEsiProject()
    {
        return false;
    }

    public boolean isClosing()
    {
        return closing;
    }

    public boolean isProjectClosed()
    {
        return closed;
    }

    void setClosing()
    {
        closing = true;
    }

    void setClosed()
    {
        closing = false;
        closed = true;
        windowsManager.closeAll();
    }

    public <T> T getService(Class<T> type)
    {
        return type.cast(services.get(type));
    }

    public void addService(Object service)
    {
        services.put(service.getClass(), service);
    }

    @Override
    public void addProjectListener(ProjectListener listener)
    {
        projectListeners.add(listener);
    }

    @Override
    public void removeProjectListener(ProjectListener listener)
    {
        projectListeners.remove(listener);
    }

    /** Tells the project listeners of a load or unload. */
    public void fireProjectEvent(ProjectEventType type)
    {
        ProjectEvent event = new ProjectEvent(this, type);
        for (ProjectListener listener : projectListeners)
        {
            listener.onProjectLoadOrUnload(event);
        }
    }

    public void addTransactionCommitListener(TransactionCommitListener listener)
    {
        commitListeners.add(listener);
    }

    public void removeTransactionCommitListener(TransactionCommitListener listener)
    {
        commitListeners.remove(listener);
    }

    /** Called for each change of a model element of this project; kept until the session ends. */
    public void elementChanged(PropertyChangeEvent event)
    {
        pendingEvents.add(event);
        if (commandHistory.getCommandForAppending() == null)
        {
            commit();
        }
    }

    /** Hands the changes made since the last commit to the transaction commit listeners. */
    public void commit()
    {
        if (pendingEvents.isEmpty())
        {
            return;
        }
        List<PropertyChangeEvent> events = new ArrayList<>(pendingEvents);
        pendingEvents.clear();
        List<Runnable> after = new ArrayList<>();
        for (TransactionCommitListener listener : commitListeners)
        {
            Runnable r = listener.transactionCommited(events);
            if (r != null)
            {
                after.add(r);
            }
        }
        after.forEach(Runnable::run);
    }

    /** Listeners of DSL customization changes. */
    public static class DSLManager
    {
        private final PropertyChangeSupport support = new PropertyChangeSupport(this);

        public void addListener(PropertyChangeListener listener)
        {
            support.addPropertyChangeListener(listener);
        }

        public void removeListener(PropertyChangeListener listener)
        {
            support.removePropertyChangeListener(listener);
        }
    }

    /** The root package of a project's model; it knows its project. */
    private static class ProjectModel extends Package
    {
        private final Project project;

        ProjectModel(Project project)
        {
            this.project = project;
        }

        @Override
        public String getHumanType()
        {
            return "Model";
        }
    }
}
