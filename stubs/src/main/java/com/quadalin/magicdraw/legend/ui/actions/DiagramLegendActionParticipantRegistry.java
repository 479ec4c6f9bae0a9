// Stand-in for the host modelling tool's API: the diagram kinds that show legends their own way.
package com.quadalin.magicdraw.legend.ui.actions;

import com.quadalin.magicdraw.adornment.validation.AdornmentValidationManager;
import com.quadalin.magicdraw.commands.MacroCommand;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;
import com.quadalin.magicdraw.uml.symbols.PresentationElement;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Class;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.CheckForNull;

public final class DiagramLegendActionParticipantRegistry
{
    private static final List<AbstractDiagramLegendActionParticipant> PARTICIPANTS = new CopyOnWriteArrayList<>();

    private DiagramLegendActionParticipantRegistry()
    {
    }

    public static void addParticipant(AbstractDiagramLegendActionParticipant participant)
    {
        PARTICIPANTS.add(participant);
    }

    // The first participant that takes the diagram, or null.
    @CheckForNull
    public static AbstractDiagramLegendActionParticipant getParticipant(DiagramPresentationElement diagram)
    {
        return PARTICIPANTS.stream().filter(p -> p.canParticipate(diagram)).findFirst().orElse(null);
    }

    public abstract static class AbstractDiagramLegendActionParticipant
    {
        public abstract boolean canParticipate(@CheckForNull DiagramPresentationElement diagram);

        // Shows the legends on the diagram and returns the symbols made for them.
        public abstract Collection<? extends PresentationElement> displayLegends(MacroCommand parentCommand,
                DiagramPresentationElement diagram, Collection<? extends Element> elements);

        // Takes the legends off the diagram.
        public void removeLegends(MacroCommand macroCommand, DiagramPresentationElement diagram,
                Collection<? extends Element> legendsToRemove)
        {
            AdornmentValidationManager.getInstance(diagram.getProject()).hideLegends(diagram, legendsToRemove);
        }

        public abstract void layoutLegends(DiagramPresentationElement diagram, Collection<? extends PresentationElement> legends);

        // Called with the legend classes an action has just created.
        public abstract void afterLegendsCreated(Collection<? extends Class> classes);
    }
}
