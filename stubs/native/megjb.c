/* Stand-in for the vendor library libmegjb.so; MyApplication.onCreate only loads it. */
int megjb_stand_in = 0;
