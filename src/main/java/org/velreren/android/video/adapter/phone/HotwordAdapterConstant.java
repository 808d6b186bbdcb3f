/*
 * Holds the fixed hotword tables for each first-level channel: a display-name array and an id
 * array that line up index by index, so name[i] is shown for categoryIdString[i].
 * PlayHotwordListAdapter picks one pair by channel id and reads the arrays by reference, so any
 * write to these public static arrays changes every adapter that uses them. Each class's
 * categoryId is an instance field, so it can only be read from an instance, and the adapter's
 * switch uses literal ids instead.
 */
package org.velreren.android.video.adapter.phone;

/**
 * Never instantiated in the shown code; only the nested static arrays are used.
 */
public class HotwordAdapterConstant {
    /**
     * 14 names and 14 ids; index 0 "全部" with id "0" is the all-items entry, as in every table
     * here.
     */
    public static class MovieHotWord{
        //电影类型三级详情页热点导航对应的热点Name
        public static String[] name = new String[]{"全部","华语","美国","韩国","剧情","伦理","喜剧","动作","爱情","惊悚","粤语","原声","战争","2011"};
        //电影类型三级详情页热点导航对应的热点ID
        public static String[] categoryIdString = new String[]{"0","1","2","4","127","288","8","11","16","128","311","296", "7","-2011"};
        //电影三级详情导航对应的一级的Id
        public int categoryId = 1;
    }

    /**
     * 12 name/id pairs.
     */
    public static class ComicHotWord{
        //动漫类型三级详情页热点导航对应的热点Name
        public static String[] name = new String[]{"全部","日本","大陆","真人","1-5岁","搞笑","美国","亲子","竞技","科幻","5-13岁","韩国"};
        //动漫类型三级详情页热点导航对应的热点ID
        public static String[] categoryIdString = new String[]{"0","38","37","300","304","51","39","316","49","56","305","1106"};
        //动漫三级详情导航对应的一级的Id
        public int categoryId = 4;
    }

    /**
     * Some ids carry an "s" prefix, so ids in these tables must be handled as strings and never
     * parsed as integers.
     */
    public static class VarietyHotWord{
        //综艺类型三级详情页热点导航对应的热点Name
        public static String[] name = new String[]{"全部","港台","内地","搞笑","非诚勿扰","康熙来了","美人心计","环球影讯"};
        //综艺类型三级详情页热点导航对应的热点ID
        public static String[] categoryIdString = new String[]{"0","152","151","157","s50570","s50242","s50468","s50413"};
        //综艺三级详情导航对应的一级的Id
        public int categoryId = 6;
    }

    /**
     * 10 name/id pairs.
     */
    public static class MusicHotWord{
        //音乐类型三级详情页热点导航对应的热点Name
        public static  String[] name = new String[]{"全部","英语","流行","轻音乐","蓝调","电子","日韩","朋克","Disco","金属"};
        //音乐类型三级详情页热点导航对应的热点ID
        public static  String[] categoryIdString = new String[]{"0","94","222","236","228","233","218","234","231","235"};
        //音乐类三级详情导航对应的一级的Id
        public int categoryId = 7;
    }

    /**
     * 11 name/id pairs.
     */
    public static class EntHotWord{
        //娱乐类型三级详情页热点导航对应的热点Name
        public static String[] name = new String[]{"全部","八卦","搞笑","港台","海外","情感","内地","热点","独家","时尚","日韩"};
        //娱乐类型三级详情页热点导航对应的热点ID
        public static String[] categoryIdString = new String[]{"0","175","180","185","187" ,"177","184","170","169","178","186"};
        //娱乐类型三级详情导航对应的一级的Id
        public int categoryId = 7;
    }

    /**
     * 13 name/id pairs.
     */
    public static class TvHotWord{
        //电视剧类型三级详情页热点导航对应的热点Name
        public static  String[] name = new String[]{"全部","内地","香港","韩国","台湾","言情","宫廷","偶像","粤语","都市","战争","古装","武侠"};
        //电视剧类型三级详情页热点导航对应的热点ID
        public static String[] categoryIdString = new String[]{"0","15","16","17","1117","20","139","30","315","28","22","24","23"};
        //电视剧类三级详情导航对应的一级的Id
        public int categoryId = 2;
    }

    /**
     * 7 name/id pairs.
     */
    public static class TrailersHotWord{
        //预告片类型三级详情页热点导航对应的热点Name
        public static  String[] name = new String[]{"全部","电影预告","电视剧预告","电影片花","电视剧片花","电影花絮","电视剧花絮"};
        //预告片类型三级详情页热点导航对应的热点ID
        public static  String[] categoryIdString = new String[]{"0","100702","100602","100703","100603","100704","100604"};
        //预告片类三级详情导航对应的一级的Id
        public int categoryId = 10;
    }

}
