package com.dravibex.testato;

public final class R {
    private R() {}
    public static final class color {
        public static final int black = 2131034145;
        public static final int blackPrimary = 2131034146;
        public static final int grey = 2131034217;
        public static final int primary = 2131034695;
        public static final int purple_200 = 2131034704;
        public static final int purple_500 = 2131034705;
        public static final int purple_700 = 2131034706;
        public static final int teal_200 = 2131034720;
        public static final int teal_700 = 2131034721;
        public static final int white = 2131034727;
        private color() {}
    }

    public static final class dimen {
        public static final int paddingGlobal = 2131100215;
        private dimen() {}
    }

    public static final class drawable {
        public static final int background = 2131165272;
        public static final int button = 2131165281;
        public static final int ellipse = 2131165306;
        public static final int home = 2131165309;
        public static final int ic_launcher_background = 2131165312;
        public static final int ic_launcher_foreground = 2131165313;
        public static final int list_image_view = 2131165321;
        public static final int listing_header = 2131165322;
        public static final int locate_1 = 2131165323;
        public static final int locate_2 = 2131165324;
        public static final int medicine = 2131165343;
        public static final int mobile = 2131165344;
        public static final int navigate_btn = 2131165355;
        public static final int pharmacy1 = 2131165369;
        public static final int pharmacy2 = 2131165370;
        public static final int search_input = 2131165371;
        public static final int search_input2 = 2131165372;
        private drawable() {}
    }

    public static final class layout {
        public static final int activity_details = 2131427356;
        public static final int activity_main = 2131427357;
        public static final int activity_pharmacies = 2131427358;
        public static final int activity_search = 2131427359;
        public static final int item_pharmacy = 2131427376;
        public static final int item_search = 2131427377;
        public static final int item_side_effect = 2131427378;
        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131492864;
        public static final int ic_launcher_round = 2131492865;
        private mipmap() {}
    }

    public static final class id {
        public static final int bNavigate = 2131230809;
        public static final int llPharmacy = 2131230971;
        public static final int llSearch = 2131230972;
        public static final int rvPharmacies = 2131231080;
        public static final int rvSearchResults = 2131231081;
        public static final int svSearchMedicine = 2131231143;
        public static final int tvMedicineComposition = 2131231194;
        public static final int tvMedicineDescription = 2131231195;
        public static final int tvMedicineMenufacturer = 2131231196;
        public static final int tvMedicineName = 2131231197;
        public static final int tvMedicinePackaging = 2131231198;
        public static final int tvMedicineSearchText = 2131231199;
        public static final int tvPharmacyAdd = 2131231200;
        public static final int tvPharmacyAddress = 2131231201;
        public static final int tvPharmacyDistance = 2131231202;
        public static final int tvPharmacyImage = 2131231203;
        public static final int tvPharmacyName = 2131231204;
        public static final int tvPharmacyPhone = 2131231205;
        public static final int tvViewAll = 2131231206;
        private id() {}
    }

    public static final class string {
        public static final int app_name = 2131623964;
        private string() {}
    }

    public static final class xml {
        public static final int network_security = 2131820544;
        private xml() {}
    }

    public static final class style {
        public static final int Theme_Testato = 2131690077;
        private style() {}
    }
}
