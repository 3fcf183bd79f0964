/*
 * Builds a fixed spawn layout as a list of Piece objects chosen by an integer kind, all inside the
 * constructor. Each branch adds its pieces in a set order, and that order is the order they have
 * in the list. Kinds 0 to 20 use the positional Piece constructor, so each coordinate pair lands
 * in the piece's x and y. Kind 100 uses the byte-marked constructor, so its coordinates land in
 * anchorX and anchorY while x and y stay 0. The origin is only stored, and a kind with no branch
 * leaves the list empty.
 */
package com.bratevia.golorunner.gamelogic.spawns;

import java.util.ArrayList;

public final class Formation {

    /**
     * Filled only by the constructor and left public and mutable, so a caller that edits it
     * changes this formation's layout. Each new Formation builds its own list from scratch.
     */
    public ArrayList<Piece> pieces = new ArrayList<>();

    /**
     * Read once, to pick the branch in the constructor; changing it afterwards does not rebuild
     * the pieces.
     */
    public int kind;
    /**
     * Recorded as given; no piece coordinate below is shifted by originX or originY.
     */
    public float originX;
    public float originY;

    public Formation(int kind, float originX, float originY){
        this.kind = kind;
        this.originX = originX;
        this.originY = originY;

        // The branches cover 0 to 20 and 100. A negative kind, 21 to 99, or anything above 100
        // matches none and leaves pieces empty without an error.
        if(kind == 0)
        {
            // Two type-4 pieces on one row, 130 apart: (0,0) and (130,0).
            pieces.add(new Piece(4,0,0));
            pieces.add(new Piece(4,130, 0));
        }
        else if (kind == 1)
        {
            // Four type-1 pieces around a point near (64,-4): the start at (0,0), up at (69,55),
            // right at (127,-7) and down at (58,-62).
            pieces.add(new Piece(1,0,0));
            pieces.add(new Piece(1,69,55));
            pieces.add(new Piece(1,127,-7));
            pieces.add(new Piece(1,58,-62));
        }
        else if (kind == 2)
        {
            //a ring
            pieces.add(new Piece(1,0,0));
            pieces.add(new Piece(1,42,50));
            pieces.add(new Piece(1,111,49));
            pieces.add(new Piece(1,149,0));
            pieces.add(new Piece(1,13,-60));
            pieces.add(new Piece(1,73,-88));
            pieces.add(new Piece(1,134,-61));
            // The only type-2 piece sits inside the seven type-1 pieces, which span x 0 to 149 and
            // y 50 to -88.
            pieces.add(new Piece(2,67,-14));
        }
        else if (kind == 3)
        {
            //another ring
            pieces.add(new Piece(1,0,0));
            // Same eight types and coordinates as kind 2, so kinds 2 and 3 give identical lists.
            pieces.add(new Piece(1,42,50));
            pieces.add(new Piece(1,111,49));
            pieces.add(new Piece(1,149,0));
            pieces.add(new Piece(1,13,-60));
            pieces.add(new Piece(1,73,-88));
            pieces.add(new Piece(1,134,-61));
            pieces.add(new Piece(2,67,-14));
        }
        else if (kind == 4)
        {
            // Five type-1 pieces forming an arch: rising from (0,0) through (46,55) to a peak at
            // (95,105), then falling to (184,-10).
            pieces.add(new Piece(1,0,0));
            pieces.add(new Piece(1,46,55));
            pieces.add(new Piece(1,95,105));
            pieces.add(new Piece(1,145,50));
            pieces.add(new Piece(1,184,-10));
        }
        else if (kind == 5)
        {
            // Two rows of four type-1 pieces spaced 67 apart: the first at y 0 from x 0 to 201,
            // the second 73 lower from x 340 to 541.
            pieces.add(new Piece(1,0,0));
            pieces.add(new Piece(1,67,0));
            pieces.add(new Piece(1,134,0));
            pieces.add(new Piece(1,201,0));
            // Sits between the rows at y -32, about half of the 73 drop, bridging the two halves.
            pieces.add(new Piece(2,265,-32));
            pieces.add(new Piece(1,340,-73));
            pieces.add(new Piece(1,407,-73));
            pieces.add(new Piece(1,474,-73));
            pieces.add(new Piece(1,541,-73));
        }
        else if (kind == 6)
        {
            // A row of type-1 pieces about 65 to 68 apart at y 0, with a type-2 piece at (198,5)
            // in the gap between the third and fifth pieces.
            pieces.add(new Piece(1,0,0));
            pieces.add(new Piece(1,65,0));
            pieces.add(new Piece(1,133,0));
            pieces.add(new Piece(2,198,5));
            pieces.add(new Piece(1,272,0));
            pieces.add(new Piece(1,337,0));
            pieces.add(new Piece(1,405,0));
        }
        else if (kind == 7)
        {
            // Kinds 7 to 10 are long layouts built from vertical columns with steps of roughly 62
            // to 65 (for example y -65, -127, -191, -252), mixed with single pieces and a few
            // type-2 pieces.
            pieces.add(new Piece(1,0,0));
            pieces.add(new Piece(2,76,5));
            pieces.add(new Piece(1,80,-65));
            pieces.add(new Piece(1,80,-127));
            pieces.add(new Piece(1,80,-191));
            pieces.add(new Piece(1,80,-252));

            pieces.add(new Piece(1,159,0));
            pieces.add(new Piece(1,242,5));
            pieces.add(new Piece(1,242,-60));
            pieces.add(new Piece(2,234,-117));
            pieces.add(new Piece(1,242,-185));
            pieces.add(new Piece(1,242,-247));

            pieces.add(new Piece(1,320,-115));

            pieces.add(new Piece(1,392,-124));
            pieces.add(new Piece(1,392,-185));
            pieces.add(new Piece(1,392,-247));

            pieces.add(new Piece(1,476,-45));
            pieces.add(new Piece(2,460,-109));
            pieces.add(new Piece(1,486,-180));

            pieces.add(new Piece(1,534,0));
            pieces.add(new Piece(1,544,-114));
            pieces.add(new Piece(1,546,-223));

            pieces.add(new Piece(1,611,0));
            pieces.add(new Piece(1,611,-114));
            pieces.add(new Piece(1,618,-234));

            pieces.add(new Piece(1,669,-45));
            pieces.add(new Piece(1,683,-114));

        }
        else if (kind == 8)
        {
            // Five type-1 pieces in a column at x 0 from y 0 to -252; kind 9 opens with the same
            // column.
            pieces.add(new Piece(1,0,0));
            pieces.add(new Piece(1,0,-65));
            pieces.add(new Piece(1,0,-127));
            pieces.add(new Piece(1,0,-191));
            pieces.add(new Piece(1,0,-252));

            pieces.add(new Piece(1,79,0));
            pieces.add(new Piece(2,71,-122));
            pieces.add(new Piece(1,153,0));

            pieces.add(new Piece(1,150,-127));
            pieces.add(new Piece(1,231,-127));

            pieces.add(new Piece(1,255,-61));
            pieces.add(new Piece(1,255,-194));

            pieces.add(new Piece(1,308,-16));
            pieces.add(new Piece(1,311,-239));

            // Centred among the ten type-1 pieces from (231,-127) to (467,-127), whose pairs
            // mirror each other above and below y about -127.
            pieces.add(new Piece(2,341,-122));

            pieces.add(new Piece(1,385,-16));
            pieces.add(new Piece(1,385,-239));

            pieces.add(new Piece(1,443,-61));
            pieces.add(new Piece(1,443,-194));

            pieces.add(new Piece(1,467,-127));

            pieces.add(new Piece(1,545,-14));
            pieces.add(new Piece(1,545,-79));
            pieces.add(new Piece(1,545,-141));
            pieces.add(new Piece(1,545,-205));


            pieces.add(new Piece(1,603,-248));

            pieces.add(new Piece(2,627,-173));

            pieces.add(new Piece(1,669,-245));

            pieces.add(new Piece(1,723,-12));
            pieces.add(new Piece(1,723,-77));
            pieces.add(new Piece(1,723,-139));
            pieces.add(new Piece(1,723,-203));

            pieces.add(new Piece(1,806,-1));
            pieces.add(new Piece(1,806,-66));
            pieces.add(new Piece(1,806,-128));
            pieces.add(new Piece(1,806,-192));
            pieces.add(new Piece(1,806,-253));

            pieces.add(new Piece(2,869,-161));

            pieces.add(new Piece(1,888,-92));

            pieces.add(new Piece(1,946,-49));


        }
        else if (kind == 9)
        {

            // The widest layout: 51 pieces reaching x 1231, six of them type 2.
            pieces.add(new Piece(1,0,0));
            pieces.add(new Piece(1,0,-65));
            pieces.add(new Piece(1,0,-127));
            pieces.add(new Piece(1,0,-191));
            pieces.add(new Piece(1,0,-252));

            pieces.add(new Piece(2,81,-123));

            pieces.add(new Piece(1,177,0));
            pieces.add(new Piece(1,177,-65));
            pieces.add(new Piece(1,177,-127));
            pieces.add(new Piece(1,177,-191));
            pieces.add(new Piece(1,177,-252));

            pieces.add(new Piece(1,255,-128));

            pieces.add(new Piece(1,279,-62));
            pieces.add(new Piece(1,279,-195));

            pieces.add(new Piece(1,332,-17));
            pieces.add(new Piece(1,335,-240));

            // As in kind 8, a type-2 piece sits inside ten type-1 pieces, here spanning x 255 to
            // 491, which is the kind 8 group moved 24 to the right (231 + 24 = 255, 341 + 24 =
            // 365).
            pieces.add(new Piece(2,365,-123));

            pieces.add(new Piece(1,409,-17));
            pieces.add(new Piece(1,409,-240));

            pieces.add(new Piece(1,467,-62));
            pieces.add(new Piece(1,467,-195));

            pieces.add(new Piece(1,491,-128));

            pieces.add(new Piece(1,568,-2));
            pieces.add(new Piece(1,568,-67));
            pieces.add(new Piece(1,568,-129));
            pieces.add(new Piece(1,568,-193));
            pieces.add(new Piece(1,568,-254));

            pieces.add(new Piece(2,631,-162));

            pieces.add(new Piece(1,650,-93));

            pieces.add(new Piece(1,708,-50));

            pieces.add(new Piece(1,779,-82));

            pieces.add(new Piece(2,782,-201));

            pieces.add(new Piece(1,803,-18));

            pieces.add(new Piece(1,837,-137));

            pieces.add(new Piece(1,849,-258));

            pieces.add(new Piece(2,875,5));

            pieces.add(new Piece(1,905,-137));

            pieces.add(new Piece(1,917,-247));

            pieces.add(new Piece(1,938,-19));
            pieces.add(new Piece(1,950,-187));

            pieces.add(new Piece(1,1024,-56));

            pieces.add(new Piece(2,1008,-120));

            pieces.add(new Piece(1,1034,-191));

            pieces.add(new Piece(1,1082,-11));
            pieces.add(new Piece(1,1092,-125));
            pieces.add(new Piece(1,1094,-234));

            pieces.add(new Piece(1,1159,-11));
            pieces.add(new Piece(1,1159,-125));
            pieces.add(new Piece(1,1166,-245));

            pieces.add(new Piece(1,1217,-56));

            pieces.add(new Piece(1,1231,-125));

        }
        else if (kind == 10)
        {
            pieces.add(new Piece(1,0,0));
            pieces.add(new Piece(1,13,-66));
            pieces.add(new Piece(1,13,-128));
            pieces.add(new Piece(1,13,-192));
            pieces.add(new Piece(1,13,-253));

            pieces.add(new Piece(1,71,-11));
            pieces.add(new Piece(2,121,-55));
            pieces.add(new Piece(1,129,-128));
            pieces.add(new Piece(1,129,-192));
            pieces.add(new Piece(1,129,-253));

            pieces.add(new Piece(1,187,-11));
            pieces.add(new Piece(1,245,-66));
            pieces.add(new Piece(1,245,-128));
            pieces.add(new Piece(1,245,-192));
            pieces.add(new Piece(1,245,-253));

            pieces.add(new Piece(1,319,-126));

            pieces.add(new Piece(1,343,-60));
            pieces.add(new Piece(1,343,-193));

            pieces.add(new Piece(1,396,-15));
            pieces.add(new Piece(1,399,-238));

            pieces.add(new Piece(2,457,-157));

            pieces.add(new Piece(1,473,-15));
            pieces.add(new Piece(1,473,-238));

            pieces.add(new Piece(1,537,-55));
            pieces.add(new Piece(1,531,-119));
            pieces.add(new Piece(1,537,-185));
            pieces.add(new Piece(1,543,-247));

            pieces.add(new Piece(1,608,0));
            pieces.add(new Piece(1,622,-66));
            pieces.add(new Piece(1,622,-128));
            pieces.add(new Piece(1,622,-192));
            pieces.add(new Piece(1,622,-253));

            pieces.add(new Piece(2,674,-11));
            pieces.add(new Piece(1,755,-15));

            pieces.add(new Piece(1,808,-66));
            pieces.add(new Piece(1,808,-128));
            pieces.add(new Piece(1,808,-192));
            pieces.add(new Piece(1,808,-253));

        }
        else if (kind == 11)
        {
            // A 3 by 3 grid with columns at x 0, 73 and 147 and rows at y 0, -65 and -130. The
            // centre slot holds a type-2 piece at (68,-63) instead of a type-1 piece.
            pieces.add(new Piece(1,0,0));
            pieces.add(new Piece(1,0,-65));
            pieces.add(new Piece(1,0,-130));

            pieces.add(new Piece(1,73,0));
            pieces.add(new Piece(2,68,-63));
            pieces.add(new Piece(1,73,-130));

            pieces.add(new Piece(1,147,0));
            pieces.add(new Piece(1,147,-65));
            pieces.add(new Piece(1,147,-130));
        }
        else if (kind == 12)
        {
            // Six columns at steps of 73 in x, from 0 to 365, each with type-1 pieces at y 0 and
            // -130 and a type-2 piece 32 to the right at y -60. The third column, for example,
            // gives (146,0), (146,-130) and (178,-60).
            pieces.add(new Piece(1,0,0));
            pieces.add(new Piece(1,0,-130));
            pieces.add(new Piece(2,32,-60));
            pieces.add(new Piece(1,73,0));
            pieces.add(new Piece(1,73,-130));
            pieces.add(new Piece(2,105,-60));
            pieces.add(new Piece(1,146,0));
            pieces.add(new Piece(1,146,-130));
            pieces.add(new Piece(2,178,-60));
            pieces.add(new Piece(1,219,0));
            pieces.add(new Piece(1,219,-130));
            pieces.add(new Piece(2,251,-60));
            pieces.add(new Piece(1,292,0));
            pieces.add(new Piece(1,292,-130));
            pieces.add(new Piece(2,324,-60));
            pieces.add(new Piece(1,365,0));
            pieces.add(new Piece(1,365,-130));
            pieces.add(new Piece(2,397,-60));
            // The tail narrows to a point. The pairs at x 372, 430 and 477 close in around y of
            // about -65 and end in one piece at (531,-66).
            pieces.add(new Piece(1,372,66));
            pieces.add(new Piece(1,372,-196));

            pieces.add(new Piece(1,430,25));
            pieces.add(new Piece(1,430,-152));

            pieces.add(new Piece(1,477,-18));
            pieces.add(new Piece(1,477,-107));

            pieces.add(new Piece(1,531,-66));
        }
        else if (kind == 13)
        {
            // Five type-1 pieces in a column, 68 apart, from y 0 down to -272.
            pieces.add(new Piece(1,0,0));
            pieces.add(new Piece(1,0,-68));
            pieces.add(new Piece(1,0,-136));
            pieces.add(new Piece(1,0,-204));
            pieces.add(new Piece(1,0,-272));
        }
        else if (kind == 14)
        {
            // A column of three pieces 60 apart, with a type-2 piece in the middle slot.
            pieces.add(new Piece(1,0,0));
            pieces.add(new Piece(2,0,-60));
            pieces.add(new Piece(1,0,-120));
        }
        else if (kind == 15)
        {
            // Two type-1 pieces stacked 55 apart.
            pieces.add(new Piece(1,0,0));
            pieces.add(new Piece(1,0,-55));
        }
        else if (kind == 16)
        {
            // Six type-2 pieces on the same 68 step as kind 13, one more than kind 13 has, so the
            // column reaches -340.
            pieces.add(new Piece(2,0,0));
            pieces.add(new Piece(2,0,-68));
            pieces.add(new Piece(2,0,-136));
            pieces.add(new Piece(2,0,-204));
            pieces.add(new Piece(2,0,-272));
            pieces.add(new Piece(2,0,-340));
        }
        else if (kind == 17)
        {
            // Two parallel diagonals of three, each rising about 30 to 35 in x and 56 to 57 in y
            // per step, the second shifted 74 to the right.
            pieces.add(new Piece(1,0,0));
            pieces.add(new Piece(1,30,56));
            pieces.add(new Piece(1,65,113));
            pieces.add(new Piece(1,74,0));
            pieces.add(new Piece(1,104,56));
            pieces.add(new Piece(1,139,113));

        }
        else if (kind == 18)
        {
            // Kind 17 without its top pair at (65,113) and (139,113).
            pieces.add(new Piece(1,0,0));
            pieces.add(new Piece(1,30,56));
            pieces.add(new Piece(1,74,0));
            pieces.add(new Piece(1,104,56));
        }
        else if (kind == 19)
        {
            // A type-0 piece between two type-1 pieces on one row at x 0, 70 and 145.
            pieces.add(new Piece(1,0,0));
            pieces.add(new Piece(0,70,0));
            pieces.add(new Piece(1,145,0));
        }
        else if (kind == 20)
        {
            // Only type-0 pieces: three on a row at x 0, 72 and 142, and one above the middle at
            // (72,87).
            pieces.add(new Piece(0,0,0));
            pieces.add(new Piece(0,72,87));
            pieces.add(new Piece(0,72,0));
            pieces.add(new Piece(0,142,0));
        }
        else if (kind == 100)
        {
            // The trailing (byte)0 selects the four-argument Piece constructor. These coordinates
            // go into anchorX and anchorY, while x and y keep Java's default of 0. Every y here is
            // positive, from 122 to 450, unlike the other kinds.
            pieces.add(new Piece(2,130,245,(byte)0));
            pieces.add(new Piece(3,154,363,(byte)0));
            pieces.add(new Piece(2,175,156,(byte)0));
            pieces.add(new Piece(2,241,426,(byte)0));
            pieces.add(new Piece(1,257,296,(byte)0));
            pieces.add(new Piece(4,291,197,(byte)0));
            pieces.add(new Piece(2,344,351,(byte)0));
            pieces.add(new Piece(2,355,122,(byte)0));
            // Type-3 pieces appear only in this kind; type-4 pieces appear here and in kind 0.
            pieces.add(new Piece(3,384,246,(byte)0));
            pieces.add(new Piece(2,387,450,(byte)0));
            pieces.add(new Piece(3,473,363,(byte)0));
            pieces.add(new Piece(2,473,163,(byte)0));
            pieces.add(new Piece(2,491,256,(byte)0));
            pieces.add(new Piece(4,599,351,(byte)0));
            pieces.add(new Piece(2,599,149,(byte)0));
            pieces.add(new Piece(3,603,251,(byte)0));
            pieces.add(new Piece(2,665,416,(byte)0));
            pieces.add(new Piece(2,722,238,(byte)0));
            pieces.add(new Piece(1,730,334,(byte)0));
            pieces.add(new Piece(2,781,149,(byte)0));
            pieces.add(new Piece(2,818,410,(byte)0));
            pieces.add(new Piece(4,847,244,(byte)0));
            pieces.add(new Piece(3,847,334,(byte)0));
            pieces.add(new Piece(2,927,140,(byte)0));
            pieces.add(new Piece(2,949,351,(byte)0));
            // The last add, giving kind 100 a total of 26 pieces.
            pieces.add(new Piece(2,961,256,(byte)0));

        }
    }


}
