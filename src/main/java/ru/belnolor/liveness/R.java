package ru.belnolor.liveness;

public final class R {
    public static final class attr {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    public static final class id {
    }

    public static final class integer {
    }

    public static final class layout {
    }

    public static final class string {
    }

    public static final class style {
    }

    public static final class styleable {
        public static int[] attrIds1 = new int[] {
            2130968859, 2130968860
        };
        public static int[] attrIds2 = new int[] {
            2130968861, 2130968862
        };
        public static int[] attrIds3 = new int[] {
            2130968863, 2130968864
        };
        public static int[] attrIds4 = new int[] {
            2130968865, 2130968866
        };
        public static int[] attrIds5 = new int[] {
            2130968867, 2130968868
        };
        public static int[] attrIds6 = new int[] {
            2130968869, 2130968870
        };
        public static int[] attrIds7 = new int[] {
            2130968871, 2130968872
        };
        public static int[] attrIds8 = new int[] {
            2130968873, 2130968874
        };
        public static int[] attrIds9 = new int[] {
            16842964, 2130968801
        };
        public static int[] attrIds10 = new int[] {
            16842964, 2130968802
        };
        public static int[] attrIds11 = new int[] {
            16842964, 2130968803, 2130968808
        };
        public static int[] attrIds12 = new int[] {
            2130968805
        };
        public static int[] attrIds13 = new int[] {
            16842964, 2130968684, 2130968806
        };
        public static int[] attrIds14 = new int[] {
            2130968875, 2130968876, 2130968877,
            2130968878, 2130968879
        };
        public static int[] attrIds15 = new int[] {
            16843049, 16843561, 2130968810,
            2130968880
        };
        public static int[] attrIds16 = new int[] {
            2130968811
        };
        public static int[] attrIds17 = new int[] {
            2130968812
        };
        public static int[] attrIds18 = new int[] {
            2130968813
        };
        public static int[] attrIds19 = new int[] {
            2130968814, 2130968893, 2130968894,
            2130968895
        };
        public static int[] attrIds20 = new int[] {
            16842904, 2130968683, 2130968741,
            2130968748, 2130968750, 2130968897,
            2130968898, 2130968899,
            2130968914, 2130970050
        };
        public static int[] attrIds21 = new int[] {
            2130968815, 2130970118,
            2130970280, 2130970281
        };
        public static int[] attrIds22 = new int[] {
            2130968816, 2130968900, 2130968901
        };
        public static int[] attrIds23 = new int[] {
            2130968817, 2130968818,
            2130968819, 2130968820,
            2130968821, 2130968822,
            2130968823
        };
        public static int[] attrIds24 = new int[] {
            2130968800, 2130968902, 2130968916,
            2130968917, 2130968918
        };
        public static int[] attrIds25 = new int[] {
            16842964, 16843041, 16843883, 2130968826
        };
        public static int[] attrIds26 = new int[] {
            16843041, 16843883, 2130968827
        };
        public static int[] attrIds27 = new int[] {
            2130968828, 2130968906
        };
        public static int[] attrIds28 = new int[] {
            2130968829
        };
        public static int[] attrIds29 = new int[] {
            16842965, 16842966, 16842967,
            16842968, 16842969, 16842969 == 0 ? 0 : 2130968832, 2130968833,
            2130968834, 2130968835,
            2130968836, 2130968837,
            2130968838, 2130968839,
            2130968840, 2130968841, 2130968842
        };
        public static int[] attrIds30 = new int[] {
            2130968830
        };
        public static int[] attrIds31 = new int[] {
            16843056, 16843090, 2130968741,
            2130968748, 2130968750,
            2130968891, 2130968908, 2130968909,
            2130968910, 2130970107
        };
        public static int[] attrIds32 = new int[] {
            2130968831, 2130968892,
            2130968911, 2130968912,
            2130970107
        };
        public static int[] attrIds33 = new int[] {
            16843049, 16843561, 2130968843,
            2130968913
        };
        public static int[] attrIds34 = new int[] {
            2130968845, 2130968937
        };
        public static int[] attrIds35 = new int[] {
            16842804, 2130968741, 2130968748,
            2130968750, 2130968807,
            2130968907, 2130968908, 2130968933
        };
        public static int[] attrIds36 = new int[] {
            2130968846
        };
        public static int[] attrIds37 = new int[] {
            2130968847, 2130968904,
            2130968905, 2130968923, 2130968924,
            2130968925, 2130968926,
            2130968929, 2130968930,
            2130968931, 2130968932,
            2130968934, 2130969366
        };
        public static int[] attrIds38 = new int[] {
            2130968851
        };
        public static int[] attrIds39 = new int[] {
            16842804, 16842904, 16842927, 16842964,
            16842966, 16842968, 16843072, 2130968692,
            2130968852, 2130970078
        };
        public static int[] attrIds40 = new int[] {
            2130968853
        };
        public static int[] attrIds41 = new int[] {
            2130968854, 2130968896
        };
        public static int[] attrIds42 = new int[] {
            16842804, 16842927, 16842964,
            16843121, 16843666, 2130968804,
            2130968809, 2130968824, 2130968825,
            2130968844, 2130968848,
            2130968849, 2130968850, 2130968933
        };
        public static int[] attrIds43 = new int[] {
            2130968855, 2130968903,
            2130968935, 2130968936
        };
        public static int[] attrIds44 = new int[] {
            2130968856, 2130968897,
            2130968927, 2130968928
        };
        public static int[] attrIds45 = new int[] {
            2130968857
        };
        public static int[] attrIds46 = new int[] {
            2130968858
        };
    }

    public static final class xml {
    }
}
