/*
 * Holds groups of fixed numeric codes and text constants. Each group is a nested interface whose
 * fields are implicitly public, static and final, so callers read them as PathConstants.Group.name
 * without an instance. The int fields are compile-time constants that are copied into each class
 * that uses them. The String fields are filled by TextCodec.decode calls when their enclosing
 * interface is first initialized. The top-level fields add the platform's file separator.
 */
package unnamed;

import java.io.File;

// Grouped numeric codes and text constants; text values are decoded when the interface is initialized.
public interface PathConstants {

    /**
     * Both fields come from a call rather than a literal, so they are computed in declaration
     * order the first time this nested interface is initialized, separately from the outer
     * interface and every other group.
     */
    interface TextPairA {
        String first = TextCodec.decode("");
        String second = TextCodec.decode("");
    }

    /**
     * Only the values matter to code comparing states, so reordering these lines changes nothing.
     * Changing a value requires recompiling every class that reads it, because the literal is
     * inlined there.
     */
    interface StateCodesA {
        int first = 1;
        int third = 3;
        int second = 2;
    }

    /**
     * Reading an int constant from another group does not initialize this one; only reading one of
     * these String fields runs the decode calls.
     */
    interface TextConstantsA {
        String first = TextCodec.decode("");
        String second = TextCodec.decode("");
    }

    interface StateCodesB {
        int first = 1;
        int second = 2;
    }

    interface StateCodesC {
        int first = 1;
        int third = 3;
        int second = 2;
    }

    /**
     * A one-member group whose value 1 also appears as first in most other groups, so only the
     * group name tells these codes apart.
     */
    interface SingleCodeA {
        int first = 1;
    }

    interface StateCodesD {
        int first = 1;
        int third = 3;
        int second = 2;
    }

    /**
     * Despite the name, this group holds int codes, not text. Values 1 to 6 are contiguous but
     * sixth is 9, so a range check such as code <= 6 would leave sixth out.
     */
    interface TextConstantsB {
        int first = 1;
        int fifth = 6;
        int fourth = 4;
        int third = 3;
        int sixth = 9;
        int second = 2;
        int seventh = 5;
    }

    /**
     * The names do not follow the values: seventh is 8 and fifth is 12, with nothing from 5 to 7.
     * When mapping codes, go by the numbers, so a stored 12 corresponds to fifth.
     */
    interface ModeCodesA {
        int first = 1;
        int fifth = 12;
        int fourth = 4;
        int third = 3;
        int second = 2;
        int seventh = 8;
    }

    interface ModeCodesB {
        int first = 1;
        int fifth = 6;
        int fourth = 4;
        int third = 3;
        int sixth = 12;
        int second = 2;
        int seventh = 5;
    }

    interface ModeCodesC {
        int first = 1;
        int fifth = 10;
        int fourth = 4;
        int third = 3;
        int sixth = 8;
        int second = 2;
        int seventh = 9;
    }

    interface ModeCodesD {
        int first = 1;
        int third = 4;
        int second = 2;
    }

    interface ModeCodesE {
        int first = 1;
        int fifth = 12;
        int fourth = 8;
        int third = 4;
        int second = 2;
        int seventh = 9;
    }

    /**
     * second is marked deprecated and set to -1, outside the 1 to 6 range the other members fill,
     * so it matches none of them. Note that fourth is 2 and sixth is 3.
     */
    interface ModeCodesF {
        int first = 1;
        int fifth = 6;
        int fourth = 2;
        int third = 5;
        int sixth = 3;
        @Deprecated
        int second = -1;
        int seventh = 4;
    }

    interface ModeCodesG {
        int first = 1;
        int fifth = 9;
        int fourth = 5;
        int third = 4;
        int sixth = 12;
        int second = 2;
        int seventh = 8;
    }

    /**
     * The codes are 1, 6 and 8, leaving gaps, so they cannot serve as indexes into a three-element
     * array.
     */
    interface ModeCodesH {
        int first = 1;
        int third = 8;
        int second = 6;
    }

    interface ModeCodesI {
        int first = 1;
        int third = 4;
        int second = 2;
    }

    interface ModeCodesJ {
        int first = 1;
        int fifth = 6;
        int fourth = 4;
        int third = 3;
        int sixth = 7;
        int second = 2;
        int seventh = 5;
    }

    interface TextConstantsC {
        String first = TextCodec.decode("");
        String second = TextCodec.decode("");
        String third = TextCodec.decode("");
        String fourth = TextCodec.decode("");
    }

    interface TextPairC {
        String first = TextCodec.decode("");
        String second = TextCodec.decode("");
        String third = TextCodec.decode("");
    }

    interface ModeCodesK {
        int first = 1;
        int fourth = 4;
        int third = 3;
        int second = 2;
    }

    /**
     * The only group that starts at 0, so 0 here is a real code: an int field left at its default
     * value would read as first.
     */
    interface ModeCodesL {
        int first = 0;
        int second = 1;
    }

    interface ModeCodesM {
        int first = 1;
        int fifth = 8;
        int fourth = 5;
        int third = 4;
        int second = 3;
        int seventh = 6;
    }

    interface ModeCodesN {
        int first = 1;
    }

    interface ModeCodesO {
        int first = 1;
    }

    interface ModeCodesP {
        int first = 1;
        int fourth = 4;
        int third = 3;
        int second = 2;
    }

    interface ModeCodesQ {
        int first = 1;
        int fifth = 6;
        int fourth = 4;
        int third = 3;
        int sixth = 7;
        int second = 2;
        int seventh = 5;
    }

    interface ModeCodesR {
        int first = 1;
        int fourth = 4;
        int third = 3;
        int second = 2;
    }

    interface ModeCodesS {
        int first = 1;
        int fifth = 6;
        int fourth = 4;
        int third = 3;
        int second = 2;
        int seventh = 5;
    }

    interface ModeCodesT {
        int first = 1;
        int fourth = 4;
        int third = 3;
        int second = 2;
    }

    /**
     * Covers 1 to 13 with 8 absent. twelfth is 9 and eighth is 12, so the names give no ordering.
     */
    interface ConstantsAK {
        int first = 1;
        int fifth = 6;
        int fourth = 4;
        int twelfth = 9;
        int ninth = 11;
        int tenth = 13;
        int third = 3;
        int eleventh = 10;
        int sixth = 7;
        int second = 2;
        int seventh = 5;
        int eighth = 12;
    }

    interface ConstantsAL {
        int first = 1;
        int third = 3;
        int second = 2;
    }

    interface ConstantsAM {
        int first = 1;
        int fifth = 7;
        int fourth = 4;
        int third = 3;
        int sixth = 6;
        int second = 2;
        int seventh = 5;
    }

    interface ConstantsAN {
        int first = 1;
        int fifth = 6;
        int fourth = 4;
        int third = 3;
        int second = 2;
        int seventh = 5;
    }

    interface ConstantsAO {
        int first = 1;
        int fifth = 6;
        int fourth = 4;
        int third = 3;
        int second = 2;
        int seventh = 5;
    }

    interface ModeCodesU {
        int first = 1;
        int fifth = 6;
        int fourth = 4;
        int third = 3;
        int second = 2;
        int seventh = 5;
    }

    interface ConstantsAP {
        int first = 1;
        int third = 3;
        int second = 2;
    }

    interface ConstantsAQ {
        int first = 1;
        int second = 2;
    }

    interface ConstantsAR {
        int first = 1;
        int fourth = 4;
        int third = 3;
        int second = 2;
        int seventh = 5;
    }

    /**
     * fifth and the deprecated seventh both equal 5, so a comparison against 5 matches either
     * name, and a switch cannot list both as case labels. twelfth and third are also marked
     * deprecated.
     */
    interface ConstantsAS {
        int first = 1;
        int fifth = 5;
        int fourth = 4;
        @Deprecated
        int twelfth = 7;
        int ninth = 9;
        int tenth = 11;
        @Deprecated
        int third = 3;
        int eleventh = 8;
        int sixth = 6;
        int second = 2;
        @Deprecated
        int seventh = 5;
        int eighth = 10;
    }

    /**
     * Starts at 2 rather than 1, with first 2 and second 3. Values run to 15 and then jump to 18,
     * so 16 and 17 are absent. third (9) and sixth (7) are deprecated.
     */
    interface ConstantsAT {
        int first = 2;
        int fifth = 6;
        int fourth = 4;
        int twelfth = 8;
        int thirteenth = 14;
        int ninth = 11;
        int tenth = 13;
        @Deprecated
        int third = 9;
        int eleventh = 10;
        @Deprecated
        int sixth = 7;
        int second = 3;
        int fourteenth = 18;
        int fifteenth = 15;
        int seventh = 5;
        int eighth = 12;
    }

    /**
     * Nineteen codes spread from 1 to 29 with gaps (3, 9 to 11 and 24 among them), so a map or
     * switch fits them better than array indexing.
     */
    interface ConstantsAU {
        int first = 1;
        int fifth = 7;
        int fourth = 5;
        int twelfth = 8;
        int thirteenth = 20;
        int sixteenth = 26;
        int ninth = 15;
        int tenth = 17;
        int third = 4;
        int eighteenth = 27;
        int eleventh = 12;
        int sixth = 22;
        int second = 2;
        int seventeenth = 25;
        int fourteenth = 23;
        int fifteenth = 21;
        int seventh = 6;
        int nineteenth = 29;
        int eighth = 16;
    }

    /**
     * The lowest code is 3 and values jump from 13 to 22, so 1, 2, 4 and 14 to 21 are not members.
     */
    interface ConstantsAV {
        int first = 3;
        int fifth = 22;
        int fourth = 7;
        int twelfth = 10;
        int ninth = 12;
        int tenth = 23;
        int third = 6;
        int eleventh = 11;
        int sixth = 9;
        int second = 5;
        int seventh = 8;
        int eighth = 13;
    }

    /**
     * Twenty-seven decoded strings, all evaluated in textual order (seventh is declared before
     * fifth) when any one of them is first read. If a decode call threw, the group would fail
     * initialization and stay unusable for the rest of the run.
     */
    interface TextListA {
        String first = TextCodec.decode("");
        String second = TextCodec.decode("");
        @Deprecated
        String third = TextCodec.decode("");
        String fourth = TextCodec.decode("");
        String seventh = TextCodec.decode("");
        String fifth = TextCodec.decode("");
        String sixth = TextCodec.decode("");
        String twelfth = TextCodec.decode("");
        String eleventh = TextCodec.decode("");
        String ninth = TextCodec.decode("");
        String eighth = TextCodec.decode("");
        String tenth = TextCodec.decode("");
        String thirteenth = TextCodec.decode("");
        String fifteenth = TextCodec.decode("");
        String fourteenth = TextCodec.decode("");
        String sixteenth = TextCodec.decode("");
        String seventeenth = TextCodec.decode("");
        String eighteenth = TextCodec.decode("");
        String nineteenth = TextCodec.decode("");
        String twentieth = TextCodec.decode("");
        String twentyFirst = TextCodec.decode("");
        String twentySecond = TextCodec.decode("");
        String twentyThird = TextCodec.decode("");
        String twentyFourth = TextCodec.decode("");
        String twentyFifth = TextCodec.decode("");
        String twentySixth = TextCodec.decode("");
        String twentySeventh = TextCodec.decode("");
    }

    /**
     * Initialized independently of TextPairA and TextPairD, even though the three groups have the
     * same shape.
     */
    interface TextPairB {
        String first = TextCodec.decode("");
        String second = TextCodec.decode("");
    }

    interface TextPairD {
        String first = TextCodec.decode("");
        String second = TextCodec.decode("");
    }

    /**
     * Eighteen decoded strings evaluated in declaration order, not in the order of their ordinal
     * names.
     */
    interface TextPairE {
        String first = TextCodec.decode("");
        String second = TextCodec.decode("");
        String third = TextCodec.decode("");
        String fourth = TextCodec.decode("");
        String seventh = TextCodec.decode("");
        String fifth = TextCodec.decode("");
        String sixth = TextCodec.decode("");
        String twelfth = TextCodec.decode("");
        String eleventh = TextCodec.decode("");
        String ninth = TextCodec.decode("");
        String eighth = TextCodec.decode("");
        String tenth = TextCodec.decode("");
        String thirteenth = TextCodec.decode("");
        String fifteenth = TextCodec.decode("");
        String fourteenth = TextCodec.decode("");
        String sixteenth = TextCodec.decode("");
        String seventeenth = TextCodec.decode("");
        String eighteenth = TextCodec.decode("");
    }

    /**
     * These top-level strings are computed when PathConstants itself is initialized, which reading
     * a nested group does not trigger.
     */
    String firstText = TextCodec.decode("");
    String secondText = TextCodec.decode("");
    /**
     * File.separator is read at run time, so this holds the platform's name separator: a slash on
     * Unix-like systems and a backslash on Windows. It is not a compile-time constant, so it
     * cannot be a switch case label.
     */
    String separator = File.separator;
}
