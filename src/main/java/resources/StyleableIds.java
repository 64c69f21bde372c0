/*
 * Publishes int constants and int arrays, all assigned once in the static initializer when the
 * class is first initialized. The plain ints range from 0 to 45, and each array holds a fixed list
 * of larger values. Nothing in the class reads these fields, and no code here runs except that
 * one-time assignment.
 */
package resources;

public final class StyleableIds {
    /**
     * A blank final whose value comes from the static block, so it is not a compile-time constant:
     * readers get it after class initialization, and it cannot serve as a switch case label.
     */
    public static final int AlignOne;

    /**
     * final fixes only the array reference, not its elements, and every reader shares the same
     * array object.
     */
    public static final int[] AlignStyleable;

    public static final int AlignThree;

    public static final int AlignTwo;

    public static final int AlignZero;

    public static final int[] BadgeStyleable;

    public static final int[] ButtonStyleable;

    public static final int[] CardStyleable;

    public static final int[] CheckStyleable;

    public static final int[] ChipStyleable;

    public static final int[] ColorStyleable;

    public static final int CountThree;

    public static final int[] DividerStyleable;

    public static final int[] DrawerStyleable;

    public static final int[] FontStyleable;

    public static final int GravityFour;

    public static final int GravityOne;

    public static final int GravityThree;

    public static final int GravityTwo;

    public static final int GravityZero;

    public static final int[] ImageStyleable;

    public static final int IndexOne;

    public static final int IndexZero;

    public static final int KindOne;

    public static final int KindTwo;

    public static final int KindZero;

    public static final int[] LinkStyleable;

    public static final int[] MenuStyleable;

    public static final int ModeOne;

    public static final int ModeTwo;

    public static final int ModeZero;

    public static final int[] ProgressStyleable;

    public static final int[] RangeStyleable;

    public static final int[] RatingStyleable;

    public static final int[] ShapeStyleable;

    public static final int SizeFive;

    public static final int SizeFortyFive;

    public static final int SizeThirtyFive;

    public static final int SizeThirtyFour;

    public static final int SizeThirtyThree;

    public static final int[] SliderStyleable;

    public static final int[] SpinnerStyleable;

    public static final int StateOne;

    public static final int StateZero;

    public static final int[] SwitchStyleable;

    public static final int[] TabStyleable;

    public static final int[] TextStyleable;

    public static final int[] ThemeStyleable;

    public static final int[] ToolbarStyleable;

    public static final int ValueEight;

    public static final int ValueFive;

    public static final int ValueFour;

    public static final int ValueOne;

    public static final int ValueSeven;

    public static final int ValueSix;

    public static final int ValueThree;

    public static final int ValueTwo;

    public static final int ValueZero;

    public static final int TypeFive;

    public static final int TypeFour;

    public static final int TypeOne;

    public static final int TypeSix;

    public static final int TypeThree;

    public static final int TypeTwo;

    public static final int TypeZero;

    static {
        // The Value, Mode, State, Gravity, Align, Kind and Type groups each count up by one from
        // zero, and each name spells its number, so a changed number should keep its name in step.
        ValueZero = 0;
        ValueOne = 1;
        ValueTwo = 2;
        ValueThree = 3;
        ValueFour = 4;
        ValueFive = 5;
        ValueSix = 6;
        ValueSeven = 7;
        ValueEight = 8;
        ModeZero = 0;
        ModeOne = 1;
        ModeTwo = 2;
        StateZero = 0;
        StateOne = 1;
        GravityZero = 0;
        GravityOne = 1;
        GravityTwo = 2;
        GravityThree = 3;
        GravityFour = 4;
        AlignZero = 0;
        AlignOne = 1;
        AlignTwo = 2;
        AlignThree = 3;
        KindZero = 0;
        KindOne = 1;
        KindTwo = 2;
        // Size, Count and Index names also spell their numbers, for example SizeThirtyFour is 34;
        // they are set in mixed order, which has no effect because no assignment reads another
        // field.
        SizeFortyFive = 45;
        CountThree = 3;
        SizeFive = 5;
        IndexZero = 0;
        SizeThirtyThree = 33;
        IndexOne = 1;
        SizeThirtyFour = 34;
        SizeThirtyFive = 35;
        TypeZero = 0;
        TypeOne = 1;
        TypeTwo = 2;
        TypeThree = 3;
        TypeFour = 4;
        TypeFive = 5;
        TypeSix = 6;
        // Every array below lists its values in ascending order. Inserting an entry mid-array
        // shifts the position of each later entry, so any code reading by position must change
        // with it. 16843173 opens both this array and LinkStyleable.
        ColorStyleable = new int[] { 16843173, 16843551, 16844359, 2130968629, 2130969385 };
        TextStyleable = new int[] { 2130969384, 2130969930 };
        ShapeStyleable = new int[] { 16842931, 2130969396, 2130969397, 2130969398, 2130969447, 2130969457, 2130969458 };
        // Seven consecutive values, 2130969208 through 2130969214.
        ButtonStyleable = new int[] { 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214 };
        ImageStyleable = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969206, 2130969215, 2130969216, 2130969217, 2130970141 };
        FontStyleable = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
        LinkStyleable = new int[] { 16843173, 16844052 };
        // Fifty-one consecutive values, 2130969226 through 2130969276; CardStyleable below
        // likewise holds nine consecutive values.
        ThemeStyleable = new int[] { 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276 };
        CardStyleable = new int[] { 2130969666, 2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674 };
        // Holds all three AttrIds values, 2130968740, 2130969811 and 2130969834, so those
        // constants equal entries in this array.
        ToolbarStyleable = new int[] { 2130968694, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130969028, 2130969029, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969046, 2130969047, 2130969048, 2130969049, 2130969126, 2130969281, 2130969282, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969379, 2130969679, 2130969680, 2130969681, 2130969715, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969723, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736, 2130969809, 2130969810, 2130969811, 2130969813, 2130969814, 2130969815, 2130969816, 2130969834, 2130969837 };
        ProgressStyleable = new int[] { 2130968641, 2130968642, 2130968644, 2130969068, 2130969069, 2130969070, 2130969467 };
        SwitchStyleable = new int[] { 16842948, 16842987, 16842993, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969395, 2130969791, 2130969901, 2130969912 };
        TabStyleable = new int[] { 2130968614, 2130968759, 2130968763, 2130968767, 2130969151, 2130969339, 2130969844, 2130969845 };
        // A one-element array, so its only value sits at position zero.
        BadgeStyleable = new int[] { 2130969464 };
        SpinnerStyleable = new int[] { 16842927, 16843028, 16843029, 2130969202, 2130969203, 2130969204, 2130969205, 2130969302, 2130970153 };
        SliderStyleable = new int[] { 16843583, 16843584, 2130969023 };
        ChipStyleable = new int[] { 2130969656, 2130969812 };
        RatingStyleable = new int[] { 2130969338, 2130969470 };
        MenuStyleable = new int[] { 2130968886, 2130969166, 2130969295, 2130969701, 2130969708, 2130969714, 2130969783, 2130969784, 2130969792, 2130969882, 2130969895, 2130969896, 2130970074, 2130970075, 2130970076, 2130970077 };
        DrawerStyleable = new int[] { 2130969500, 2130969786, 2130969788, 2130969789, 2130969790 };
        // Four consecutive values, 2130969830 through 2130969833; the next number, 2130969834,
        // appears in ToolbarStyleable instead.
        AlignStyleable = new int[] { 2130969830, 2130969831, 2130969832, 2130969833 };
        CheckStyleable = new int[] { 16843073, 16843160, 16843746, 2130969473 };
        DividerStyleable = new int[] { 2130969343, 2130970146 };
        // This is the last assignment, so every field is set once class initialization completes,
        // before any outside read can see it.
        RangeStyleable = new int[] { 2130968960, 2130969655 };
    }
}
