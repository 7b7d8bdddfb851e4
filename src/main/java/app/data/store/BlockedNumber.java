/*
 * Mapped by BlockedNumberDao; BlockedNumberRepository.prepareEntry sets normalizedNumber only when
 * it is null.
 */
package app.data.store;

/**
 * A block-list entry. normalizedNumber is filled from number when the row is saved.
 */
public class BlockedNumber extends AbstractEntity {
    public String name;
    public String number;
    public String normalizedNumber;
}
