/*
 * Builds a GameActivity and finds the odd tile by comparing tile colours, with no access to the
 * activity's fields. One test checks that a hit scores and grows the board; the other checks that
 * a miss toasts the score and resets the score and board.
 */
package com.calvofen.colorGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
    private final ViewGroup board = game.findViewById(R.id.board);
    private final TextView score = game.findViewById(R.id.score);

    /** The tile whose colour differs from the others'. */
    private View tile(boolean odd) {
        // Only one tile differs, so if tiles 0 and 1 match, their colour is the common one;
        // otherwise tile 2's colour is. This needs at least 3 tiles, which the first 2×2 board
        // gives.
        int common = color(0) == color(1) ? color(0) : color(2);
        for (int i = 0; i < board.getChildCount(); i++) {
            if ((color(i) != common) == odd) {
                return board.getChildAt(i);
            }
        }
        throw new AssertionError("no such tile");
    }

    private int color(int i) {
        return ((ColorDrawable) board.getChildAt(i).getBackground()).getColor();
    }

    @Test
    public void oddTileScoresAndGrowsBoard() {
        assertEquals(4, board.getChildCount());
        tile(true).performClick();
        assertEquals("得分：1", score.getText().toString());
        // The side grows from 2 to 3, so 9 tiles.
        assertEquals(9, board.getChildCount());
    }

    @Test
    public void otherTileShowsScoreAndStartsOver() {
        tile(true).performClick();
        // A hit shows no toast; only a miss does.
        assertNull(ShadowToast.getTextOfLatestToast());
        tile(false).performClick();
        assertEquals("游戏结束，得分：1", ShadowToast.getTextOfLatestToast());
        assertEquals("得分：0", score.getText().toString());
        // A miss restarts at side 2, so 4 tiles.
        assertEquals(4, board.getChildCount());
    }
}
