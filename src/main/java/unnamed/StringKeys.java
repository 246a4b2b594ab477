/*
 * Holds string keys that are computed once by TextCodec.decode when each interface is initialized.
 * A top-level set of three keys sits beside eight lettered groups. Groups A through G each hold
 * one key plus a nested Inner interface with more keys, while group H holds three flat keys.
 * Callers refer to a key by its full path, such as StringKeys.KeysGroupF.KeysGroupFInner.KEY_12.
 */
package unnamed;

public interface StringKeys {
    /**
     * Interface fields are implicitly public static final. Because each value comes from a method
     * call, none is a compile-time constant, so callers read it at run time rather than having it
     * inlined.
     */
    String KEY_1 = TextCodec.decode("");

    String KEY_2 = TextCodec.decode("");

    String KEY_3 = TextCodec.decode("");

    /**
     * Nested interfaces initialize separately, so reading KeysGroupA.KEY_1 does not run the
     * decodes in KeysGroupAInner.
     */
    interface KeysGroupA {
        String KEY_1 = TextCodec.decode("");

        interface KeysGroupAInner {
            /**
             * Inside an inner interface an unqualified KEY_1 means its own field, hiding the one
             * in the enclosing group and at the top level.
             */
            String KEY_1 = TextCodec.decode("");

            String KEY_2 = TextCodec.decode("");
        }
    }

    interface KeysGroupB {
        String KEY_1 = TextCodec.decode("");

        interface KeysGroupBInner {
            String KEY_1 = TextCodec.decode("");

            String KEY_2 = TextCodec.decode("");

            String KEY_3 = TextCodec.decode("");
        }
    }

    interface KeysGroupC {
        String KEY_1 = TextCodec.decode("");

        interface KeysGroupCInner {
            String KEY_1 = TextCodec.decode("");

            String KEY_2 = TextCodec.decode("");

            String KEY_3 = TextCodec.decode("");
        }
    }

    interface KeysGroupD {
        String KEY_1 = TextCodec.decode("");

        interface KeysGroupDInner {
            String KEY_1 = TextCodec.decode("");

            String KEY_2 = TextCodec.decode("");

            String KEY_3 = TextCodec.decode("");

            String KEY_4 = TextCodec.decode("");

            String KEY_5 = TextCodec.decode("");

            String KEY_6 = TextCodec.decode("");

            String KEY_7 = TextCodec.decode("");

            String KEY_8 = TextCodec.decode("");
        }
    }

    interface KeysGroupE {
        String KEY_1 = TextCodec.decode("");

        interface KeysGroupEInner {
            String KEY_1 = TextCodec.decode("");
        }
    }

    interface KeysGroupF {
        String KEY_1 = TextCodec.decode("");

        interface KeysGroupFInner {

            /**
             * The largest set, KEY_1 to KEY_54, all decoded together the first time any one of
             * them is read.
             */
            String KEY_1 = TextCodec.decode("");
            String KEY_2 = TextCodec.decode("");
            String KEY_3 = TextCodec.decode("");
            String KEY_4 = TextCodec.decode("");
            String KEY_5 = TextCodec.decode("");
            String KEY_6 = TextCodec.decode("");
            String KEY_7 = TextCodec.decode("");
            String KEY_8 = TextCodec.decode("");
            String KEY_9 = TextCodec.decode("");
            String KEY_10 = TextCodec.decode("");
            String KEY_11 = TextCodec.decode("");
            String KEY_12 = TextCodec.decode("");
            String KEY_13 = TextCodec.decode("");
            String KEY_14 = TextCodec.decode("");
            String KEY_15 = TextCodec.decode("");
            String KEY_16 = TextCodec.decode("");
            String KEY_17 = TextCodec.decode("");
            String KEY_18 = TextCodec.decode("");
            String KEY_19 = TextCodec.decode("");
            String KEY_20 = TextCodec.decode("");
            String KEY_21 = TextCodec.decode("");
            String KEY_22 = TextCodec.decode("");
            String KEY_23 = TextCodec.decode("");
            String KEY_24 = TextCodec.decode("");
            String KEY_25 = TextCodec.decode("");
            String KEY_26 = TextCodec.decode("");
            String KEY_27 = TextCodec.decode("");
            String KEY_28 = TextCodec.decode("");
            String KEY_29 = TextCodec.decode("");
            String KEY_30 = TextCodec.decode("");
            String KEY_31 = TextCodec.decode("");
            String KEY_32 = TextCodec.decode("");
            String KEY_33 = TextCodec.decode("");
            String KEY_34 = TextCodec.decode("");
            String KEY_35 = TextCodec.decode("");
            String KEY_36 = TextCodec.decode("");
            String KEY_37 = TextCodec.decode("");
            String KEY_38 = TextCodec.decode("");
            String KEY_39 = TextCodec.decode("");
            String KEY_40 = TextCodec.decode("");
            String KEY_41 = TextCodec.decode("");
            String KEY_42 = TextCodec.decode("");
            String KEY_43 = TextCodec.decode("");
            String KEY_44 = TextCodec.decode("");
            String KEY_45 = TextCodec.decode("");
            String KEY_46 = TextCodec.decode("");
            String KEY_47 = TextCodec.decode("");
            String KEY_48 = TextCodec.decode("");
            String KEY_49 = TextCodec.decode("");
            String KEY_50 = TextCodec.decode("");
            String KEY_51 = TextCodec.decode("");
            String KEY_52 = TextCodec.decode("");
            String KEY_53 = TextCodec.decode("");
            String KEY_54 = TextCodec.decode("");
        }
    }

    interface KeysGroupG {
        String KEY_1 = TextCodec.decode("");

        interface KeysGroupGInner {
            String KEY_1 = TextCodec.decode("");
            String KEY_2 = TextCodec.decode("");
            String KEY_3 = TextCodec.decode("");
            String KEY_4 = TextCodec.decode("");
        }
    }

    /**
     * This is the only group without a nested interface.
     */
    interface KeysGroupH {
        String KEY_1 = TextCodec.decode("");

        String KEY_2 = TextCodec.decode("");

        String KEY_3 = TextCodec.decode("");
    }
}
