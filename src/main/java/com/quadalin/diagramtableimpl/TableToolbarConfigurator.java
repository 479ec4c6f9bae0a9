package com.quadalin.diagramtableimpl;

import com.quadalin.actions.AMConfigurator;
import com.quadalin.actions.ActionsManager;
import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.DTConfigurator;
import com.quadalin.diagramtable.TableSettings;
import com.quadalin.diagramtable.actions.TableActionsConfiguratorsRegistry;

/**
 * This class is a configurator for toolbar for table window. It applies the table toolbar
 * configurator from {@link TableSettings} and then the actions registered in
 * {@code TableActionsConfiguratorsRegistry} for the diagram type.
 */
@NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class TableToolbarConfigurator implements AMConfigurator
{
    private TableSettings settings;

    /**
     * This constructor is creating {@code TableToolbarConfigurator}.
     *
     * @param settings {@code TableSettings} providing the diagram type id and the table toolbar configurator.
     */
    @NotApi(reason = "Example Vendor internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public TableToolbarConfigurator( TableSettings settings )
    {
        this.settings = settings;
    }

    @Override
    public void configure( ActionsManager manager )
    {
        // The settings' own toolbar configurator is optional and runs before the registered
        // actions.
        DTConfigurator configurator = settings.getTableToolbarConfigurator();
        if( configurator != null )
        {
            configurator.configure( manager );
        }

        // The actions registered for this diagram type are always added, whether or not a settings
        // configurator exists.
        TableActionsConfiguratorsRegistry.getInstance().configureTableToolbarActions(
                settings.getDiagramTypeId(),
                manager );

    }

    @Override
    public int getPriority()
    {
        return 11;
    }
}
