/*
 * The base every entity that TableDao reads and writes shares; each DAO's Id property maps to id.
 */
package app.data.store;

/**
 * A stored row. id is the row's primary key: null until the row is inserted.
 */
public abstract class AbstractEntity {
    public Long id;
}
