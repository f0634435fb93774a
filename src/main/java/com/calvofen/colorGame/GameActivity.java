/*
 * Runs a find-the-odd-tile colour game on a square grid. onCreate binds the score text and the
 * grid, then restart sets the score to 0 and the side to 2 and deals a board. deal picks a random
 * base colour, lightens one random tile by a shade that shrinks as the score rises, and gives that
 * tile the hit listener and every other tile the miss listener. A hit adds a point, grows the side
 * by one up to MAX_SIZE and deals again. A miss toasts the final score and restarts, so score and
 * size are the only state carried between deals.
 */
package com.calvofen.colorGame;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

/**
 * Description : 找色块：一块颜色略有不同，点中得分，棋盘变大、色差变小；点错结束
 */
public class GameActivity extends Activity {
    private static final int FIRST_SIZE = 2;
    private static final int MAX_SIZE = 8;
    private static final int FIRST_SHADE = 80;
    private static final int MIN_SHADE = 8;

    private final Random random = new Random();
    private TextView scoreView;
    private GridLayout board;
    private int score;
    private int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        scoreView = findViewById(R.id.score);
        board = findViewById(R.id.board);
        restart();
    }

    private void restart() {
        score = 0;
        size = FIRST_SIZE;
        deal();
    }

    private void deal() {
        scoreView.setText(getString(R.string.score, score));
        // The shade drops by 8 per point and never goes below MIN_SHADE: score 0 gives 80, score 5
        // gives 40, and score 9 or more gives 8.
        int shade = Math.max(MIN_SHADE, FIRST_SHADE - score * 8);
        // Each base channel is drawn from 0 to 255 - shade, so adding shade on the next line stays
        // within 0..255. With shade 80 the channel is at most 175, and 175 + 80 = 255.
        int r = random.nextInt(256 - shade), g = random.nextInt(256 - shade), b = random.nextInt(256 - shade);
        int color = Color.rgb(r, g, b);
        int oddColor = Color.rgb(r + shade, g + shade, b + shade);
        int odd = random.nextInt(size * size);
        // Tiles split the screen width evenly. At 1080 px and side 2 this gives side 540 and
        // margin 27, so each tile is 486 px square.
        int side = getResources().getDisplayMetrics().widthPixels / size;
        int margin = side / 20;

        // Old tiles go first, so each deal shows exactly size * size tiles.
        board.removeAllViews();
        board.setColumnCount(size);
        for (int i = 0; i < size * size; i++) {
            View tile = new View(this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = params.height = side - 2 * margin;
            params.setMargins(margin, margin, margin, margin);
            tile.setLayoutParams(params);
            tile.setBackgroundColor(i == odd ? oddColor : color);
            tile.setOnClickListener(i == odd ? hit : miss);
            board.addView(tile);
        }
    }

    /**
     * Both listener fields are set when the instance is built, before onCreate, so they are never
     * null when deal hands them to the tiles.
     */
    private final View.OnClickListener hit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            score++;
            // The board side goes 2, 3, ... 8 and then stays at 8, so there are at most 64 tiles.
            size = Math.min(MAX_SIZE, size + 1);
            deal();
        }
    };

    private final View.OnClickListener miss = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(GameActivity.this, getString(R.string.game_over, score), Toast.LENGTH_SHORT).show();
            restart();
        }
    };
}
