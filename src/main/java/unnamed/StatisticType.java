package unnamed;

/** What a document's statistic counts. */
public enum StatisticType {
    /** Characters, spaces included. */
    wtStatisticCharactersWithSpaces
}
