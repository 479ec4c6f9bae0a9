// Stand-in for the host modelling tool's API: a project as stored (here always an open Project).
package com.quadalin.ci.persistence;

public interface IProject
{
    void addProjectListener(ProjectListener listener);

    void removeProjectListener(ProjectListener listener);
}
