// Stand-in for the host modelling tool's API: keeps the configurators of user-defined diagram types and loads their descriptor files.
package com.quadalin.magicdraw.ui.diagrams;

import com.quadalin.magicdraw.uml.diagrams.AbstractCustomizableDiagramDescriptor;
import com.quadalin.magicdraw.utils.MDLog;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.CheckForNull;

public class CustomizableDiagramsManager
{
    private static final CustomizableDiagramsManager INSTANCE = new CustomizableDiagramsManager();
    private final List<Configurator> configurators = new CopyOnWriteArrayList<>();
    private final List<AbstractCustomizableDiagramDescriptor> descriptors = new CopyOnWriteArrayList<>();

    public static CustomizableDiagramsManager getInstance()
    {
        return INSTANCE;
    }

    public void addConfigurator(Configurator configurator)
    {
        configurators.add(configurator);
    }

    // Reads the descriptor files of the folder, as at start-up: each file (a properties file whose "baseType"
    // names the kind of diagram type it describes) goes to the configurators in turn until one reads it, and
    // that one registers the descriptor. Returns the descriptors read, in file name order.
    public List<AbstractCustomizableDiagramDescriptor> loadDescriptors(File folder)
    {
        List<AbstractCustomizableDiagramDescriptor> loaded = new ArrayList<>();
        File[] files = folder.listFiles(File::isFile);
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        for (File file : files)
        {
            String baseType = readBaseType(file);
            for (Configurator configurator : configurators)
            {
                AbstractCustomizableDiagramDescriptor descriptor = read(configurator, file, baseType);
                if (descriptor != null)
                {
                    configurator.register(descriptor);
                    loaded.add(descriptor);
                    descriptors.add(descriptor);
                    break;
                }
            }
        }
        return loaded;
    }

    // The host's command for a new user-defined diagram type: the configurator makes the descriptor (from the
    // diagram, when it accepts that one), the user edits it in the configurator's dialog, and an edited
    // descriptor is saved, read back from its file as at start-up, and registered.
    @CheckForNull
    public AbstractCustomizableDiagramDescriptor createDiagramType(Configurator configurator, @CheckForNull Diagram diagram) throws Exception
    {
        AbstractCustomizableDiagramDescriptor descriptor = diagram != null && configurator.isAcceptableDiagram(diagram)
                ? configurator.createDescriptorFromDiagram(diagram) : configurator.createDescriptor();
        Set<String> takenNames = new HashSet<>();
        Set<String> takenStereotypes = new HashSet<>();
        for (AbstractCustomizableDiagramDescriptor taken : descriptors)
        {
            takenNames.add(taken.getDiagramTypeId());
            if (taken.getStereotypeName() != null)
            {
                takenStereotypes.add(taken.getStereotypeName());
            }
        }
        if (!Boolean.TRUE.equals(configurator.edit(descriptor, takenNames, takenStereotypes)) || !configurator.write(descriptor))
        {
            return null;
        }
        File file = descriptor.getFile();
        descriptor = read(configurator, file, readBaseType(file));
        if (descriptor == null)
        {
            return null;
        }
        configurator.register(descriptor);
        descriptors.add(descriptor);
        return descriptor;
    }

    @CheckForNull
    private static String readBaseType(File file)
    {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))
        {
            properties.load(reader);
        }
        catch (IOException | IllegalArgumentException e)
        {
            MDLog.getGeneralLog().warn("Not a diagram type descriptor: " + file, e);
        }
        return properties.getProperty("baseType");
    }

    @CheckForNull
    private static AbstractCustomizableDiagramDescriptor read(Configurator configurator, File file, @CheckForNull String diagramTypeId)
    {
        try
        {
            return configurator.read(file, diagramTypeId);
        }
        catch (Exception e)
        {
            MDLog.getGeneralLog().error("Cannot read diagram type descriptor " + file, e);
            return null;
        }
    }

    public interface Configurator
    {
        @CheckForNull
        Boolean edit(AbstractCustomizableDiagramDescriptor descriptor, Set<String> takenNames, Set<String> takenStereotypes);

        boolean write(AbstractCustomizableDiagramDescriptor descriptor) throws Exception;

        boolean register(AbstractCustomizableDiagramDescriptor descriptor);

        @CheckForNull
        AbstractCustomizableDiagramDescriptor read(File file, @CheckForNull String diagramTypeId) throws Exception;

        String getName();

        AbstractCustomizableDiagramDescriptor createDescriptor();

        AbstractCustomizableDiagramDescriptor createDescriptorFromDiagram(Diagram diagram);

        boolean isAcceptableDiagram(Diagram diagram);
    }
}
