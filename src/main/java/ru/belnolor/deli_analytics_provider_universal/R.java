package ru.belnolor.deli_analytics_provider_universal;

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

  public static final class raw {
  }

  public static final class string {
  }

  public static final class style {
  }

  public static final class styleable {
    public static int[] attrIdsFirst = { 2130970059, 2130970150 };
    public static int[] attrIdsSecond = { 16843173, 16843551, 16844359, 2130968656, 2130969644 };
    public static int[] attrIdsThird = { 2130969643, 2130970274 };
    public static int[] attrIdsFourth = { 16842931, 2130969660, 2130969661, 2130969662, 2130969711, 2130969724, 2130969725 };
    public static int[] attrIdsFifth = { 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505 };
    public static int[] attrIdsSixth = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969496, 2130969506, 2130969507, 2130969508, 2130970543 };
    public static int[] attrIdsSeventh = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    public static int[] attrIdsEighth = { 16843173, 16844052 };
    public static int[] attrIdsNinth = { 2130968978, 2130969579, 2130969580 };
    public static int[] attrIdsTenth = { 2130968765, 2130969061, 2130970086 };
  }
}
