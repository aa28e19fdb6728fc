package ru.belnolor.resources;

public final class R {
    public static final class anim {
    }

    public static final class animator {
    }

    public static final class array {
    }

    public static final class attr {
    }

    public static final class bool {
    }

    public static final class color {
        public static int color1;
        public static int color2;
        public static int color3;

        static {
            color1 = 2131099883;
            color2 = 2131100031;
            color3 = 2131100952;
        }
    }

    public static final class dimen {
    }

    public static final class drawable {
        public static int drawable1;
        public static int drawable10;
        public static int drawable11;
        public static int drawable12;
        public static int drawable13;
        public static int drawable14;
        public static int drawable15;
        public static int drawable16;
        public static int drawable17;
        public static int drawable18;
        public static int drawable19;
        public static int drawable2;
        public static int drawable20;
        public static int drawable21;
        public static int drawable22;
        public static int drawable23;
        public static int drawable24;
        public static int drawable25;
        public static int drawable3;
        public static int drawable4;
        public static int drawable5;
        public static int drawable6;
        public static int drawable7;
        public static int drawable8;
        public static int drawable9;

        static {
            drawable1 = 2131231610;
            drawable2 = 2131231625;
            drawable3 = 2131231630;
            drawable4 = 2131231651;
            drawable5 = 2131231670;
            drawable6 = 2131231712;
            drawable7 = 2131231713;
            drawable8 = 2131231716;
            drawable9 = 2131231756;
            drawable10 = 2131231757;
            drawable11 = 2131231758;
            drawable12 = 2131231759;
            drawable13 = 2131231764;
            drawable14 = 2131231787;
            drawable15 = 2131231794;
            drawable16 = 2131231804;
            drawable17 = 2131231836;
            drawable18 = 2131231837;
            drawable19 = 2131231841;
            drawable20 = 2131231868;
            drawable21 = 2131231905;
            drawable22 = 2131231925;
            drawable23 = 2131231939;
            drawable24 = 2131231940;
            drawable25 = 2131231945;
        }
    }

    public static final class font {
    }

    public static final class id {
    }

    public static final class integer {
    }

    public static final class interpolator {
    }

    public static final class layout {
    }

    public static final class plurals {
        public static int plurals1;
        public static int plurals2;

        static {
            plurals1 = 2131755019;
            plurals2 = 2131755020;
        }
    }

    public static final class raw {
    }

    public static final class string {
        public static int string1;
        public static int string10;
        public static int string11;
        public static int string12;
        public static int string13;
        public static int string14;
        public static int string15;
        public static int string16;
        public static int string17;
        public static int string18;
        public static int string19;
        public static int string2;
        public static int string20;
        public static int string21;
        public static int string22;
        public static int string23;
        public static int string24;
        public static int string25;
        public static int string26;
        public static int string27;
        public static int string28;
        public static int string29;
        public static int string3;
        public static int string30;
        public static int string31;
        public static int string32;
        public static int string33;
        public static int string34;
        public static int string35;
        public static int string36;
        public static int string37;
        public static int string38;
        public static int string39;
        public static int string4;
        public static int string40;
        public static int string41;
        public static int string42;
        public static int string43;
        public static int string44;
        public static int string45;
        public static int string46;
        public static int string47;
        public static int string48;
        public static int string49;
        public static int string5;
        public static int string50;
        public static int string51;
        public static int string52;
        public static int string53;
        public static int string54;
        public static int string6;
        public static int string7;
        public static int string8;
        public static int string9;

        static {
            string1 = 2131886424;
            string2 = 2131886425;
            string3 = 2131886426;
            string4 = 2131886429;
            string5 = 2131886430;
            string6 = 2131886431;
            string7 = 2131886432;
            string8 = 2131886545;
            string9 = 2131886546;
            string10 = 2131886547;
            string11 = 2131886549;
            string12 = 2131886550;
            string13 = 2131886551;
            string14 = 2131886554;
            string15 = 2131886555;
            string16 = 2131886558;
            string17 = 2131886559;
            string18 = 2131886560;
            string19 = 2131886708;
            string20 = 2131886709;
            string21 = 2131886737;
            string22 = 2131886738;
            string23 = 2131886768;
            string24 = 2131886769;
            string25 = 2131886772;
            string26 = 2131887129;
            string27 = 2131886137;
            string28 = 2131887260;
            string29 = 2131886138;
            string30 = 2131887460;
            string31 = 2131886139;
            string32 = 2131886199;
            string33 = 2131886201;
            string34 = 2131886235;
            string35 = 2131886236;
            string36 = 2131886237;
            string37 = 2131886241;
            string38 = 2131886242;
            string39 = 2131886252;
            string40 = 2131886253;
            string41 = 2131886254;
            string42 = 2131886255;
            string43 = 2131886256;
            string44 = 2131886257;
            string45 = 2131886261;
            string46 = 2131886262;
            string47 = 2131886263;
            string48 = 2131886417;
            string49 = 2131886418;
            string50 = 2131886419;
            string51 = 2131886420;
            string52 = 2131886421;
            string53 = 2131886422;
            string54 = 2131886423;
        }
    }

    public static final class style {
        public static int style1;
        public static int style2;

        static {
            style1 = 2131951942;
            style2 = 2131951944;
        }
    }

    public static final class styleable {
        public static int[] styleable1 = { 2130968683, 2130968690, 2130968691, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969163, 2130969315, 2130969316, 2130969366, 2130969534, 2130969542, 2130969549, 2130969550, 2130969557, 2130969590, 2130969619, 2130969783, 2130969966, 2130970031, 2130970052, 2130970053, 2130970289, 2130970294, 2130970461, 2130970476 };
        public static int[] styleable10 = { 16843161, 16843849, 16843850, 16843851 };
        public static int[] styleable11 = new int[0];
        public static int[] styleable12 = { 16843033, 2130970252, 2130970458, 2130970459 };
        public static int[] styleable13 = { 16843074, 2130970451, 2130970452, 2130970453 };
        public static int[] styleable14 = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
        public static int[] styleable15 = { 16842804, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130969344, 2130969345, 2130969346, 2130969347, 2130969349, 2130969350, 2130969351, 2130969352, 2130969370, 2130969456, 2130969497, 2130969507, 2130969652, 2130969742, 2130970350, 2130970421 };
        public static int[] styleable16 = { 16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968641, 2130968646, 2130968647, 2130968648, 2130968649, 2130968674, 2130968734, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968767, 2130968768, 2130968946, 2130968957, 2130969018, 2130969019, 2130969020, 2130969024, 2130969025, 2130969026, 2130969027, 2130969053, 2130969055, 2130969077, 2130969126, 2130969306, 2130969311, 2130969312, 2130969321, 2130969326, 2130969357, 2130969358, 2130969362, 2130969363, 2130969365, 2130969549, 2130969581, 2130969745, 2130969746, 2130969747, 2130969748, 2130969751, 2130969752, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969758, 2130969759, 2130970001, 2130970002, 2130970003, 2130970030, 2130970032, 2130970060, 2130970062, 2130970063, 2130970064, 2130970094, 2130970100, 2130970102, 2130970103, 2130970239, 2130970240, 2130970307, 2130970385, 2130970387, 2130970388, 2130970389, 2130970391, 2130970392, 2130970393, 2130970394, 2130970409, 2130970410, 2130970479, 2130970480, 2130970502, 2130970503, 2130970554, 2130970575, 2130970576, 2130970577, 2130970578, 2130970579, 2130970580, 2130970581, 2130970582, 2130970583, 2130970584 };
        public static int[] styleable17 = { 2130968655 };
        public static int[] styleable18 = { 2130970059, 2130970150 };
        public static int[] styleable19 = { 16843016, 2130968943, 2130968944, 2130968945 };
        public static int[] styleable2 = { 16842931 };
        public static int[] styleable20 = { 16843173, 16843551, 16844359, 2130968656, 2130969644 };
        public static int[] styleable21 = { 16843015, 2130968758, 2130968769, 2130968770 };
        public static int[] styleable22 = { 2130968669, 2130968670, 2130968713, 2130969017, 2130969348, 2130969514, 2130970238, 2130970432 };
        public static int[] styleable23 = { 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505 };
        public static int[] styleable24 = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969496, 2130969506, 2130969507, 2130969508, 2130970543 };
        public static int[] styleable25 = { 16842755, 16842960, 16842961 };
        public static int[] styleable26 = { 16842755, 16842961 };
        public static int[] styleable27 = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
        public static int[] styleable28 = { 16843173, 16844052 };
        public static int[] styleable29 = { 16842927, 16842948, 16843046, 16843047, 16843048, 2130969316, 2130969324, 2130969884, 2130970159 };
        public static int[] styleable3 = { 16843071 };
        public static int[] styleable30 = { 16842931, 16842996, 16842997, 16843137 };
        public static int[] styleable31 = { 16843436, 16843437 };
        public static int[] styleable32 = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
        public static int[] styleable33 = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968657, 2130969109, 2130969565, 2130969566, 2130969975, 2130970154, 2130970505 };
        public static int[] styleable34 = { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130970048, 2130970282 };
        public static int[] styleable35 = { 16843126, 16843465, 2130969987 };
        public static int[] styleable36 = { 2130970265 };
        public static int[] styleable37 = { 2130969989, 2130969996 };
        public static int[] styleable38 = { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968661, 2130968662, 2130968675, 2130968682, 2130968692, 2130968993, 2130969082, 2130969177, 2130969516, 2130969532, 2130969541, 2130969575, 2130969655, 2130970057, 2130970058, 2130970091, 2130970092, 2130970093, 2130970288, 2130970298, 2130970548, 2130970560 };
        public static int[] styleable39 = { 16842930, 16843126, 16843131, 16843362, 2130970031 };
        public static int[] styleable4 = new int[0];
        public static int[] styleable40 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
        public static int[] styleable41 = { 16843161 };
        public static int[] styleable42 = { 16843044, 16843045, 16843074, 2130970164, 2130970246, 2130970303, 2130970304, 2130970308, 2130970443, 2130970444, 2130970445, 2130970510, 2130970532, 2130970533 };
        public static int[] styleable43 = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969497, 2130969507, 2130970350, 2130970421 };
        public static int[] styleable44 = { 16842927, 16843072, 2130968759, 2130969001, 2130969002, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969783, 2130969785, 2130969874, 2130969885, 2130969963, 2130969964, 2130970031, 2130970289, 2130970292, 2130970293, 2130970461, 2130970465, 2130970466, 2130970467, 2130970468, 2130970469, 2130970470, 2130970473, 2130970474 };
        public static int[] styleable45 = { 16842752, 16842970, 2130969991, 2130969994, 2130970431 };
        public static int[] styleable46 = { 16842964, 2130968692, 2130968693 };
        public static int[] styleable47 = { 16842960, 16842994, 16842995 };
        public static int[] styleable5 = { 2130968683, 2130968690, 2130969000, 2130969534, 2130970294, 2130970476 };
        public static int[] styleable6 = { 2130969405, 2130969598 };
        public static int[] styleable7 = { 16842994, 2130968761, 2130968764, 2130969749, 2130969750, 2130969955, 2130970165, 2130970173 };
        public static int[] styleable8 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
        public static int[] styleable9 = { 16842960, 16843161 };
    }
}
