/*
 * Declares insertion, batch update and listing of unhandled crash records.
 */
package com.gartera.chiease.sqlite;

import java.util.List;

public interface CrashLogDao {
    void insert(CrashLog entity);

    void update(CrashLog... entities);

    List<CrashLog> getPending();
}
