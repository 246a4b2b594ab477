/*
 * Holds named String values grouped into nested interfaces, each value produced at run time by its
 * own call to StringDecoder.decode, plus one group of int constants. Callers only read the fields.
 * The first read of a String field in a group runs that group's initializer, which makes all of
 * its decode calls top to bottom. Because the String initializers are method calls, those fields
 * are not compile-time constants and are fetched at run time. The IntConstants values are
 * compile-time constants, so compilers copy them into callers.
 */
package unnamed;

// String constants, each decoded once when its interface is initialized.
public interface StringTable {
  /**
   * The outer interface's single String field. Reading it initializes StringTable only, not any
   * nested group. Reading a nested group's field does not initialize StringTable either, so each
   * group's decode calls run independently of the others.
   */
  String stringConstant = StringDecoder.decode("");



  /**
   * Nested interfaces are implicitly static, and their fields are implicitly public static final.
   * Each value is therefore reached as, for example, StringTable.StringTableOne.stringConstant and
   * cannot be reassigned. This group has four fields.
   */
  public interface StringTableOne {
    /**
     * The simple name stringConstant is declared in the outer interface and in every nested group.
     * A class that implements two of these interfaces and writes the bare name gets an
     * ambiguous-reference compile error, so qualify the name with its interface.
     */
    String stringConstant = StringDecoder.decode("");

    String stringConstant2 = StringDecoder.decode("");

    String stringConstant3 = StringDecoder.decode("");

    String stringConstant4 = StringDecoder.decode("");
  }

  /**
   * Eight fields, named stringConstant, then stringConstant2 through stringConstant8. Each suffix
   * equals the field's position in the group, and the first field carries no suffix.
   */
  public interface StringTableTwo {
    /**
     * If StringDecoder.decode throws while a group is initializing, that access fails with
     * ExceptionInInitializerError. The JVM marks the interface as erroneous, so every later access
     * to any field of the group fails with NoClassDefFoundError instead of retrying.
     */
    String stringConstant = StringDecoder.decode("");

    String stringConstant2 = StringDecoder.decode("");

    String stringConstant3 = StringDecoder.decode("");

    String stringConstant4 = StringDecoder.decode("");

    String stringConstant5 = StringDecoder.decode("");

    String stringConstant6 = StringDecoder.decode("");

    String stringConstant7 = StringDecoder.decode("");

    String stringConstant8 = StringDecoder.decode("");
  }

  /**
   * Three fields, decoded in the order written when the group is first used. Moving or inserting a
   * field here changes the order of this group's decode calls only.
   */
  public interface StringTableThree {
    String stringConstant = StringDecoder.decode("");

    String stringConstant2 = StringDecoder.decode("");

    String stringConstant3 = StringDecoder.decode("");
  }

  /**
   * Five fields, stringConstant through stringConstant5, all initialized together on first access
   * to any one of them.
   */
  public interface StringTableFour {
    String stringConstant = StringDecoder.decode("");

    String stringConstant2 = StringDecoder.decode("");

    String stringConstant3 = StringDecoder.decode("");

    String stringConstant4 = StringDecoder.decode("");

    String stringConstant5 = StringDecoder.decode("");
  }

  /**
   * Four fields. Reading a field here initializes no other group.
   */
  public interface StringTableFive {
    String stringConstant = StringDecoder.decode("");

    String stringConstant2 = StringDecoder.decode("");

    String stringConstant3 = StringDecoder.decode("");

    String stringConstant4 = StringDecoder.decode("");
  }

  /**
   * Four fields. This group has the same field names as StringTableOne and StringTableFive, so
   * only the interface qualifier tells them apart at a call site.
   */
  public interface StringTableSix {
    String stringConstant = StringDecoder.decode("");

    String stringConstant2 = StringDecoder.decode("");

    String stringConstant3 = StringDecoder.decode("");

    String stringConstant4 = StringDecoder.decode("");
  }

  /**
   * Unlike the String groups, these fields are constant variables. Reading one does not initialize
   * IntConstants, and the compiler embeds the literal in each referencing class. Changing a value
   * here therefore reaches only callers that are recompiled afterwards.
   */
  public interface IntConstants {
    /**
     * The seven values cover 0 through 6 once each, listed out of numeric order. Each name spells
     * its own value; for example, valueFive holds 5 and valueTwo holds 2.
     */
    int valueZero = 0;

    int valueFive = 5;

    int valueThree = 3;

    int valueTwo = 2;

    int valueSix = 6;

    int valueOne = 1;

    int valueFour = 4;
  }

  /**
   * Sixteen fields, stringConstant through stringConstant16, initialized together on the group's
   * first use.
   */
  public interface StringTableSeven {
    String stringConstant = StringDecoder.decode("");

    String stringConstant2 = StringDecoder.decode("");

    String stringConstant3 = StringDecoder.decode("");

    String stringConstant4 = StringDecoder.decode("");

    String stringConstant5 = StringDecoder.decode("");

    String stringConstant6 = StringDecoder.decode("");

    String stringConstant7 = StringDecoder.decode("");

    String stringConstant8 = StringDecoder.decode("");

    String stringConstant9 = StringDecoder.decode("");

    String stringConstant10 = StringDecoder.decode("");

    String stringConstant11 = StringDecoder.decode("");

    String stringConstant12 = StringDecoder.decode("");

    String stringConstant13 = StringDecoder.decode("");

    String stringConstant14 = StringDecoder.decode("");

    String stringConstant15 = StringDecoder.decode("");

    String stringConstant16 = StringDecoder.decode("");
  }

  /**
   * The largest group, with 144 fields. Its first access runs all 144 decode calls at once. That
   * cost falls on whichever thread first reads any one of these fields, and other threads reading
   * the group meanwhile wait until that initialization finishes.
   */
  public interface StringTableEight {
    String stringConstant = StringDecoder.decode("");

    String stringConstant2 = StringDecoder.decode("");

    String stringConstant3 = StringDecoder.decode("");

    String stringConstant4 = StringDecoder.decode("");

    String stringConstant5 = StringDecoder.decode("");

    String stringConstant6 = StringDecoder.decode("");

    String stringConstant7 = StringDecoder.decode("");

    String stringConstant8 = StringDecoder.decode("");

    String stringConstant9 = StringDecoder.decode("");

    String stringConstant10 = StringDecoder.decode("");

    String stringConstant11 = StringDecoder.decode("");

    String stringConstant12 = StringDecoder.decode("");

    String stringConstant13 = StringDecoder.decode("");

    String stringConstant14 = StringDecoder.decode("");

    String stringConstant15 = StringDecoder.decode("");

    String stringConstant16 = StringDecoder.decode("");

    String stringConstant17 = StringDecoder.decode("");

    String stringConstant18 = StringDecoder.decode("");

    String stringConstant19 = StringDecoder.decode("");

    String stringConstant20 = StringDecoder.decode("");

    String stringConstant21 = StringDecoder.decode("");

    String stringConstant22 = StringDecoder.decode("");

    String stringConstant23 = StringDecoder.decode("");

    String stringConstant24 = StringDecoder.decode("");

    String stringConstant25 = StringDecoder.decode("");

    String stringConstant26 = StringDecoder.decode("");

    String stringConstant27 = StringDecoder.decode("");

    String stringConstant28 = StringDecoder.decode("");

    String stringConstant29 = StringDecoder.decode("");

    String stringConstant30 = StringDecoder.decode("");

    String stringConstant31 = StringDecoder.decode("");

    String stringConstant32 = StringDecoder.decode("");

    String stringConstant33 = StringDecoder.decode("");

    String stringConstant34 = StringDecoder.decode("");

    String stringConstant35 = StringDecoder.decode("");

    String stringConstant36 = StringDecoder.decode("");

    String stringConstant37 = StringDecoder.decode("");

    String stringConstant38 = StringDecoder.decode("");

    String stringConstant39 = StringDecoder.decode("");

    String stringConstant40 = StringDecoder.decode("");

    String stringConstant41 = StringDecoder.decode("");

    String stringConstant42 = StringDecoder.decode("");

    String stringConstant43 = StringDecoder.decode("");

    String stringConstant44 = StringDecoder.decode("");

    String stringConstant45 = StringDecoder.decode("");

    String stringConstant46 = StringDecoder.decode("");

    String stringConstant47 = StringDecoder.decode("");

    String stringConstant48 = StringDecoder.decode("");

    String stringConstant49 = StringDecoder.decode("");

    String stringConstant50 = StringDecoder.decode("");

    String stringConstant51 = StringDecoder.decode("");

    String stringConstant52 = StringDecoder.decode("");

    String stringConstant53 = StringDecoder.decode("");

    String stringConstant54 = StringDecoder.decode("");

    String stringConstant55 = StringDecoder.decode("");

    String stringConstant56 = StringDecoder.decode("");

    String stringConstant57 = StringDecoder.decode("");

    String stringConstant58 = StringDecoder.decode("");

    String stringConstant59 = StringDecoder.decode("");

    String stringConstant60 = StringDecoder.decode("");

    String stringConstant61 = StringDecoder.decode("");

    String stringConstant62 = StringDecoder.decode("");

    String stringConstant63 = StringDecoder.decode("");

    /**
     * Fields are referenced by name, not by position, so renumbering or removing one breaks every
     * caller that names it at compile time, while appending a new field at the end leaves existing
     * references intact.
     */
    String stringConstant64 = StringDecoder.decode("");

    String stringConstant65 = StringDecoder.decode("");

    String stringConstant66 = StringDecoder.decode("");

    String stringConstant67 = StringDecoder.decode("");

    String stringConstant68 = StringDecoder.decode("");

    String stringConstant69 = StringDecoder.decode("");

    String stringConstant70 = StringDecoder.decode("");

    String stringConstant71 = StringDecoder.decode("");

    String stringConstant72 = StringDecoder.decode("");

    String stringConstant73 = StringDecoder.decode("");

    String stringConstant74 = StringDecoder.decode("");

    String stringConstant75 = StringDecoder.decode("");

    String stringConstant76 = StringDecoder.decode("");

    String stringConstant77 = StringDecoder.decode("");

    String stringConstant78 = StringDecoder.decode("");

    String stringConstant79 = StringDecoder.decode("");

    String stringConstant80 = StringDecoder.decode("");

    String stringConstant81 = StringDecoder.decode("");

    String stringConstant82 = StringDecoder.decode("");

    String stringConstant83 = StringDecoder.decode("");

    String stringConstant84 = StringDecoder.decode("");

    String stringConstant85 = StringDecoder.decode("");

    String stringConstant86 = StringDecoder.decode("");

    String stringConstant87 = StringDecoder.decode("");

    String stringConstant88 = StringDecoder.decode("");

    String stringConstant89 = StringDecoder.decode("");

    String stringConstant90 = StringDecoder.decode("");

    String stringConstant91 = StringDecoder.decode("");

    String stringConstant92 = StringDecoder.decode("");

    String stringConstant93 = StringDecoder.decode("");

    String stringConstant94 = StringDecoder.decode("");

    String stringConstant95 = StringDecoder.decode("");

    String stringConstant96 = StringDecoder.decode("");

    String stringConstant97 = StringDecoder.decode("");

    String stringConstant98 = StringDecoder.decode("");

    String stringConstant99 = StringDecoder.decode("");

    String stringConstant100 = StringDecoder.decode("");

    String stringConstant101 = StringDecoder.decode("");

    String stringConstant102 = StringDecoder.decode("");

    String stringConstant103 = StringDecoder.decode("");

    String stringConstant104 = StringDecoder.decode("");

    String stringConstant105 = StringDecoder.decode("");

    String stringConstant106 = StringDecoder.decode("");

    String stringConstant107 = StringDecoder.decode("");

    String stringConstant108 = StringDecoder.decode("");

    String stringConstant109 = StringDecoder.decode("");

    String stringConstant110 = StringDecoder.decode("");

    String stringConstant111 = StringDecoder.decode("");

    String stringConstant112 = StringDecoder.decode("");

    String stringConstant113 = StringDecoder.decode("");

    String stringConstant114 = StringDecoder.decode("");

    String stringConstant115 = StringDecoder.decode("");

    String stringConstant116 = StringDecoder.decode("");

    String stringConstant117 = StringDecoder.decode("");

    String stringConstant118 = StringDecoder.decode("");

    String stringConstant119 = StringDecoder.decode("");

    String stringConstant120 = StringDecoder.decode("");

    String stringConstant121 = StringDecoder.decode("");

    String stringConstant122 = StringDecoder.decode("");

    String stringConstant123 = StringDecoder.decode("");

    String stringConstant124 = StringDecoder.decode("");

    String stringConstant125 = StringDecoder.decode("");

    String stringConstant126 = StringDecoder.decode("");

    String stringConstant127 = StringDecoder.decode("");

    String stringConstant128 = StringDecoder.decode("");

    String stringConstant129 = StringDecoder.decode("");

    String stringConstant130 = StringDecoder.decode("");

    String stringConstant131 = StringDecoder.decode("");

    String stringConstant132 = StringDecoder.decode("");

    String stringConstant133 = StringDecoder.decode("");

    String stringConstant134 = StringDecoder.decode("");

    String stringConstant135 = StringDecoder.decode("");

    String stringConstant136 = StringDecoder.decode("");

    String stringConstant137 = StringDecoder.decode("");

    String stringConstant138 = StringDecoder.decode("");

    String stringConstant139 = StringDecoder.decode("");

    String stringConstant140 = StringDecoder.decode("");

    String stringConstant141 = StringDecoder.decode("");

    String stringConstant142 = StringDecoder.decode("");

    String stringConstant143 = StringDecoder.decode("");

    /**
     * Last field of the group. Counting the unsuffixed first field as 1, stringConstant144 is the
     * 144th field, so a field appended here would be named stringConstant145.
     */
    String stringConstant144 = StringDecoder.decode("");
  }

  /**
   * Twenty-seven fields, stringConstant through stringConstant27.
   */
  public interface StringTableNine {
    String stringConstant = StringDecoder.decode("");

    String stringConstant2 = StringDecoder.decode("");

    String stringConstant3 = StringDecoder.decode("");

    String stringConstant4 = StringDecoder.decode("");

    String stringConstant5 = StringDecoder.decode("");

    String stringConstant6 = StringDecoder.decode("");

    String stringConstant7 = StringDecoder.decode("");

    String stringConstant8 = StringDecoder.decode("");

    String stringConstant9 = StringDecoder.decode("");

    String stringConstant10 = StringDecoder.decode("");

    String stringConstant11 = StringDecoder.decode("");

    String stringConstant12 = StringDecoder.decode("");

    String stringConstant13 = StringDecoder.decode("");

    String stringConstant14 = StringDecoder.decode("");

    String stringConstant15 = StringDecoder.decode("");

    String stringConstant16 = StringDecoder.decode("");

    String stringConstant17 = StringDecoder.decode("");

    String stringConstant18 = StringDecoder.decode("");

    String stringConstant19 = StringDecoder.decode("");

    String stringConstant20 = StringDecoder.decode("");

    String stringConstant21 = StringDecoder.decode("");

    String stringConstant22 = StringDecoder.decode("");

    String stringConstant23 = StringDecoder.decode("");

    String stringConstant24 = StringDecoder.decode("");

    String stringConstant25 = StringDecoder.decode("");

    String stringConstant26 = StringDecoder.decode("");

    /**
     * Closes the group at 27 fields. A failure in any one of this group's decode calls makes all
     * 27 fields unreadable, because the whole initializer fails together.
     */
    String stringConstant27 = StringDecoder.decode("");
  }

  /**
   * Twenty-five fields, stringConstant through stringConstant25, following the same naming and
   * initialization pattern as the other String groups.
   */
  public interface StringTableTen {
    String stringConstant = StringDecoder.decode("");

    String stringConstant2 = StringDecoder.decode("");

    String stringConstant3 = StringDecoder.decode("");

    String stringConstant4 = StringDecoder.decode("");

    String stringConstant5 = StringDecoder.decode("");

    String stringConstant6 = StringDecoder.decode("");

    String stringConstant7 = StringDecoder.decode("");

    String stringConstant8 = StringDecoder.decode("");

    String stringConstant9 = StringDecoder.decode("");

    String stringConstant10 = StringDecoder.decode("");

    String stringConstant11 = StringDecoder.decode("");

    String stringConstant12 = StringDecoder.decode("");

    String stringConstant13 = StringDecoder.decode("");

    String stringConstant14 = StringDecoder.decode("");

    String stringConstant15 = StringDecoder.decode("");

    String stringConstant16 = StringDecoder.decode("");

    String stringConstant17 = StringDecoder.decode("");

    String stringConstant18 = StringDecoder.decode("");

    String stringConstant19 = StringDecoder.decode("");

    String stringConstant20 = StringDecoder.decode("");

    String stringConstant21 = StringDecoder.decode("");

    String stringConstant22 = StringDecoder.decode("");

    String stringConstant23 = StringDecoder.decode("");

    String stringConstant24 = StringDecoder.decode("");

    /**
     * Last field of the last group. The file declares 1 + 4 + 8 + 3 + 5 + 4 + 4 + 16 + 144 + 27 +
     * 25 = 241 String fields, each with its own decode call, run group by group on first use.
     */
    String stringConstant25 = StringDecoder.decode("");
  }
}
