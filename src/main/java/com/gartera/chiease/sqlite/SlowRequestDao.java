package com.gartera.chiease.sqlite;

import java.util.List;

public interface SlowRequestDao {

    /**
     * Rows still in state 0, in ascending id order.
     */
    List<SlowRequest> getPending();

    void insert(SlowRequest source);

    // removes the given rows by id
    void update(SlowRequest... sources);
}
