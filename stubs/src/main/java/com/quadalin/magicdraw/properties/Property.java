// Stand-in for the host modelling tool's API: a property (id and value) of an element, a diagram or the options; a PropertyManager holds it.
package com.quadalin.magicdraw.properties;

public class Property implements Cloneable
{
    private final String id;
    private Object value;
    private boolean editable = true;
    private PropertyManager manager;

    public Property(String id, Object value)
    {
        this.id = id;
        this.value = value;
    }

    public String getID()
    {
        return id;
    }

    public Object getValue()
    {
        return value;
    }

    /**
     * Sets the value; the manager holding the property tells its listeners.
     */
    public void setValue(Object value)
    {
        Object old = this.value;
        this.value = value;
        if (manager != null)
        {
            manager.firePropertyChange(this, old);
        }
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    void setManager(PropertyManager manager)
    {
        this.manager = manager;
    }

    /**
     * @return a copy with the same value, held by no manager, so setting its value changes nothing else
     */
    @Override
    public Property clone()
    {
        try
        {
            Property copy = (Property) super.clone();
            copy.manager = null;
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
