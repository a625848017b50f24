/*
 * Runs one song-synced level: onSceneChanged sets tempo, colours and layout values, and
 * onGameReset builds four columns of 32 glow cells each. onGameStart lays out the cells, starts
 * the music, picks where the chosen section resumes, builds the timers and registers them on
 * scene. Three repeating timers drive the song. spawnUpdater walks flashTimers, fxUpdater walks
 * bgFxTimers, and fadeTimer walks fxStage 0 to 8; each one sets its next interval from the entry
 * it has just reached. currentStage selects a section starting at 0, 80 or 144 s. getLaneOffset,
 * onLaneChanged and the bar counts in the timer tables must agree on those points. onGameEnd puts
 * the columns back where onGameReset placed them.
 */
package com.brirotra.ravestar.level;

import android.opengl.GLES20;
import com.brirotra.ravestar.base.BarScene;
import com.brirotra.ravestar.base.BaseScene;
import com.brirotra.ravestar.base.Shape;
import com.brirotra.ravestar.element.SpriteDefinition;
import com.brirotra.ravestar.element.SpriteTemplate;
import java.util.Random;

import org.andengine.c.b.m;
import org.andengine.c.b.n;
import org.andengine.c.b.o;
import org.andengine.c.b.p;

//actual gameplay
public class ElectronicLoveLevel extends BarScene {

    /**
     * All level values are filled in later by onSceneChanged, not here.
     */
    public ElectronicLoveLevel(BaseScene parent) {
        super(parent);
    }

    private float startOffset = 0.0F;

    /**
     * Index of the next light pattern fadeTimer plays. onLaneChanged sets it to 0, 4 or 6, and the
     * handler adds one after each playPattern until it reaches lightPatterns.length (9).
     */
    int fxStage;

    /**
     * Sets every level value, loads the music and creates the layers and splash. particleLayer is
     * passed to previous through d, not to this level's scene.
     */
    @Override
    public void onSceneChanged(BaseScene previous) {
        //gameplay bools
        active = false;
        currentStage = 0;
        dropEnabled = true;
        debugMode = false;

        // This number is passed to resources.loadMusicTrack further down.
        musicTrack = 1;

        //gameplay preferences
        bpm = 120.0F;
        // At 120 bpm one beat lasts 60 / 120 = 0.5 s, and a four-beat bar lasts 2 s. Every timer
        // length in createStages and createFxHandler is built from these two values, so bpm has to
        // be set before those methods run.
        beatTime = 60f / bpm;
        barLength = beatTime * 4f;
        // A zero delay selects the branch in onGameStart that starts the staged effects at once.
        startDelay = 0.0F;

        // At 2 s per bar, 238 s is 119 bars.
        trackLength = 238.0F;

        //colors
        palette = new org.andengine.f.a.b.a_2[4];

        accentColor = new org.andengine.f.a.b.a_2(0.0F, 0.0F, 0.0F);
        highlightColor = new org.andengine.f.a.b.a_2(1.0F, 1.0F, 1.0F);

        // The four palette entries are read again by onStart, createFxHandler and onGameReset, so
        // their order matters.
        palette[0] = new org.andengine.f.a.b.a_2(0.37254903F, 0.28627452F, 0.98039216F);	//palette01
        palette[1] = new org.andengine.f.a.b.a_2(0.5803922F, 0.58431375F, 0.9411765F);	//palette02
        palette[2] = new org.andengine.f.a.b.a_2(1.0F, 0.8745098F, 0.12156863F);			//palette03
        palette[3] = new org.andengine.f.a.b.a_2(0.98039216F, 0.41568628F, 0.105882354F);	//palette04

        colorLight = new org.andengine.f.a.b.a_2(0.7058824F, 0.0F, 0.7058824F);
        colorDark = new org.andengine.f.a.b.a_2(0.5882353F, 0.5882353F, 0.98039216F);

        spacings = new float[3];
        spacings[0] = 80.0F;
        spacings[1] = 144.0F;
        // These match getLaneOffset divided by 1000 (80000 ms and 144000 ms), and the last one
        // equals trackLength.
        spacings[2] = 238.0F;
        startIndex = 0;
        splashEnabled = true;

        // Horizontal gap term in the cell x formula of onGameReset and rotateLane. onBarSpawned
        // switches it to 105 for stage 1 and back to 100 for stage 2.
        sideMargin = 100f;
        // Distance between the starting y of neighbouring columns, used in both onGameReset and
        // onGameEnd.
        rowSpacing = 560;

        //offsets
        speedRange = 1.2f;
        // speedCurrent starts equal to speedRange. onLaneChanged case 0 and onBarSpawned case 2
        // set both together to keep them equal.
        speedCurrent = speedRange;
        speedBase = 0.7f;

        cellWidth = 4.5f;
        lineOffset = 0.02f;
        // Used as the nextInt bound in onGameStart, so each column's x jitter is 0 to 238.
        jitterRange = 239;

        splashY = 50;
        // splashX copies splashY, and onGameEnd and onLaneChanged case 0 restore the same link.
        splashX = splashY;
        barThickness = 0.5f;

        lineSpacing = 42;
        lineWidth = 5.45f;

        randomizeRows = false;

        tutorialMode = false;

        endless = true;

        spawnInterval = 0.1f;
        scaleFactor = 0.125f;

        // An unseeded Random, so column directions and start positions differ from run to run.
        rowRandom = new Random();

        engine.m();
        resources.loadMusicTrack(musicTrack);

        // particleLayer has to exist before createStages, because bgFxTimers[0] reads it.
        particleLayer = new org.andengine.c.d.b_2(sceneWidth / 2.0F, sceneHeight / 2.0F, sceneWidth, sceneHeight, vertexManager);

        particleLayer.b(accentColor);
        previous.d(particleLayer);

        // A second full-scene layer centred on the scene. attachColumns adds it to scene, and
        // spawnUpdater steps its flash entries.
        flashLayer = new org.andengine.c.d.b_2(sceneWidth / 2.0F, sceneHeight / 2.0F, sceneWidth, sceneHeight, vertexManager);

        flashLayer.a(1.0F, 1.0F, 1.0F);
        flashLayer.a(false);

        // Created at the origin from the powerups tiled region; the update override below makes it
        // follow column 0.
        splash = new com.a.a.a.a.a.b.a_2(0, 0, resources.powerupsTiledRegion, vertexManager) {
            @Override
            public void a(float pSecondsElapsed) {
                super.a(pSecondsElapsed);

                // Once the splash sits more than one column height below zero, K() is called on
                // it. After that, every frame still moves it by column 0's current offsetY.
                if ( y() < -columnHeight )
                {
                    K();
                }

                // Follow the scroll of the first column
                e( y() - columns[0].getOffsetY() );
            }
        };

        // Sized 9 by 32 to match the nine fxStage values and the 32 cells in each row.
        lightPatterns = new org.andengine.c.b.i[9][32];
    }

    /**
     * Builds the flash and background tables and a repeating handler for each. Each handler calls
     * its next method and then reads its new interval from the entry at the advanced index. Call
     * this only after onLaneChanged has set flashIndex and bgFxIndex.
     */
    public void createStages() {

        // flashTimers[0..4] last 8 bars each, which is 40 bars or 80 s. That is why currentStage 1
        // resumes at flashIndex 5. flashTimers[5..8] add 32 bars (64 s), which brings currentStage 2 to
        // flashIndex 9 at 144 s.
        flashTimers = new SpriteTemplate[13];

        //these run infinitely
        bgFxTimers = new SpriteDefinition[4];

        // The 40 bars here come to 80 s, which lines up with currentStage 1 resuming at bgFxIndex 1.
        bgFxTimers[0] = new SpriteDefinition(barLength * 40, null,
                new org.andengine.c.b.b_2(barLength * 40, particleLayer.I(), new org.andengine.f.a.b.a_2(0.2f, 0.0f, 0.2f)));

        // Entries 1 and 2 are identical, each 8 bars or 16 s.
        bgFxTimers[1] = new SpriteDefinition(barLength * 8, null,
                new org.andengine.c.b.b_2(barLength * 8, new org.andengine.f.a.b.a_2(0, 0.75f, 0.75f),new org.andengine.f.a.b.a_2(0.2f, 0.0f, 0.2f)));

        bgFxTimers[2] = new SpriteDefinition(barLength * 8, null,
                new org.andengine.c.b.b_2(barLength * 8, new org.andengine.f.a.b.a_2(0, 0.75f, 0.75f),new org.andengine.f.a.b.a_2(0.2f, 0.0f, 0.2f)));

        // The last background entry lasts 40 bars, 80 s at 2 s per bar.
        bgFxTimers[3] = new SpriteDefinition(barLength * 40, null,
                new org.andengine.c.b.b_2(barLength * 40, new org.andengine.f.a.b.a_2(0.2f, 0.0f, 0.2f),new org.andengine.f.a.b.a_2(0, 0, 0)));

        // The first interval comes from bgFxTimers[bgFxIndex]. onLaneChanged therefore has to set
        // bgFxIndex before this constructor runs.
        fxUpdater = new org.andengine.b.b.c.b_2(bgFxTimers[bgFxIndex].scale, true, new org.andengine.b.b.c.a_2() {
            @Override
            public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
                if ( bgFxIndex < bgFxTimers.length ) {
                    bgFxNext();
                    pTimerHandler.b(bgFxTimers[bgFxIndex].scale);
                }

                else
                {
                    // Once the index has reached the table length, O() is called on particleLayer
                    // and fxUpdater is removed from scene, so it stops firing.
                    particleLayer.O();
                    scene.b(fxUpdater);
                }
            }
        });

        // Each flash entry lasts 8 bars (16 s), except entry 11. At 120 bpm, beatTime * 2 is 1 s,
        // beatTime * 4 is 2 s and barLength * 2 is 4 s.
        flashTimers[0] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1.0F, 1.0F, 1.0F), new org.andengine.c.b.h(beatTime * 2));
        flashTimers[1] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1.0F, 1.0F, 1.0F), new org.andengine.c.b.h(beatTime * 2));
        flashTimers[2] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1.0F, 1.0F, 1.0F), new org.andengine.c.b.h(beatTime * 4));
        flashTimers[3] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1.0F, 1.0F, 1.0F), new org.andengine.c.b.h(beatTime * 2));
        flashTimers[4] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1.0F, 1.0F, 1.0F), new org.andengine.c.b.h(beatTime * 2));
        flashTimers[5] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1.0F, 1.0F, 1.0F), new org.andengine.c.b.a_2(barLength * 2, 0.85f, 0.0f));
        flashTimers[6] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1.0F, 1.0F, 1.0F), new org.andengine.c.b.a_2(barLength * 2, 0.85f, 0.0f));
        flashTimers[7] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1.0F, 1.0F, 1.0F), new org.andengine.c.b.h(beatTime * 4));
        flashTimers[8] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1.0F, 1.0F, 1.0F), new org.andengine.c.b.h(beatTime * 2));
        flashTimers[9] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1.0F, 1.0F, 1.0F), new org.andengine.c.b.h(beatTime * 2));
        flashTimers[10] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1.0F, 1.0F, 1.0F), new org.andengine.c.b.h(beatTime * 2));
        // The only 16-bar entry, lasting 32 s.
        flashTimers[11] = new SpriteTemplate(barLength * 16, new org.andengine.f.a.b.a_2(1.0F, 1.0F, 1.0F), new org.andengine.c.b.h(beatTime * 2));
        flashTimers[12] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1.0F, 1.0F, 1.0F), new org.andengine.c.b.h(beatTime * 2));

        // The first interval comes from flashTimers[flashIndex], so flashIndex must already be set
        // for the current stage.
        spawnUpdater = new org.andengine.b.b.c.b_2(flashTimers[flashIndex].scale, true, new org.andengine.b.b.c.a_2() {
            @Override
            public void a(org.andengine.b.b.c.b_2 pTimerHandler) {

                if ( flashIndex < flashTimers.length ) {
                    flashNext();
                    pTimerHandler.b(flashTimers[flashIndex].scale);
                }
                else
                {
                    // Same end rule as fxUpdater: O() is called on flashLayer and spawnUpdater
                    // removes itself from scene.
                    flashLayer.O();
                    scene.b(spawnUpdater);
                }
            }
        });
    }


    /**
     * The steps run in a fixed order: lay out the lanes, start the music, apply the stage's
     * settings, set the indices, build the timers and register them, then randomise each column's
     * drift and x.
     */
    @Override
    public void onGameStart() {

        started = true;

        // Lanes are laid out using the sideMargin in effect now. onBarSpawned below may change
        // sideMargin and lay them out again.
        for(int i = 0; i < columns.length; i++) {
            rotateLane(i);
            columns[i].visible = true;
        }

        // Example: at currentStage 1, getLaneOffset returns 80000, and integer division by 1000
        // gives 80, so trackStartTime is set 80 s before engine.f().
        activity.a(new Runnable()
        {
            @Override
            public void run() {

                resources.music.f();
                // Moving the start time back by the section's offset, in whole seconds, makes
                // elapsed time count from the beginning of the song.
                activity.trackStartTime = engine.f() - getLaneOffset(currentStage)/ 1000;
            }
        });

        // spawnCount is cleared before the per-column onBarSpawned calls below.
        spawnCount = 0;

        // Each column is passed the current stage as its key. Stage 1 widens sideMargin to 105, and stage
        // 2 resets it to 100 and lowers speedRange to 0.7.
        for(int i = 0; i < columns.length; i++)
            onBarSpawned(i, currentStage);

        // This has to run before createStages and createFxHandler, because the timers built there
        // read fxStage, flashIndex and bgFxIndex.
        onLaneChanged(currentStage);

        createStages();
        createFxHandler();

        // A startDelay of zero starts the staged effects right away. Any other value delays them by
        // startDelay through a one-shot timer.
        if ( startDelay == 0 ) {
            // flashNext and bgFxNext run once by hand before each updater is registered. The
            // updater's first interval was already read from the entry at the starting index when
            // it was built.
            flashNext();
            scene.a(spawnUpdater);

            bgFxNext();
            scene.a(fxUpdater);

            // resetBarCounter is called only in debug mode.
            if ( debugMode )
                resetBarCounter();
        }

        else {
            scene.a( idleTimer = new org.andengine.b.b.c.b_2(startDelay, new org.andengine.b.b.c.a_2() {
                @Override
                public void a(org.andengine.b.b.c.b_2 pTimerHandler) {

                    // The delay timer removes itself first, so it fires only once.
                    scene.b(idleTimer);

                    flashNext();
                    scene.a(spawnUpdater);

                    bgFxNext();
                    scene.a(fxUpdater);

                    if ( debugMode )
                    resetBarCounter();
                }
            }));
        }

        // These two are registered in both branches, so fadeTimer's stage patterns start right
        // away even when startDelay is not zero.
        scene.a(fadeTimer);
        scene.a(barUpdater);

        for(int i = 0; i < columns.length; i++) {
            // nextInt(2) returns only 0 or 1, so exactly one branch of each pair below applies. At
            // currentStage 0 the offset magnitude falls in [0.7, 1.9), and the x position lies within 238
            // of the scene centre.
            int side = rowRandom.nextInt(2);
            // Example: side 1, variance 0.5, speedRange 1.2 and speedBase 0.7 give offsetX = -(0.6
            // + 0.7) = -1.3, and x = sceneWidth/2 minus nextInt(239). Side 0 gives a positive
            // offset and an x right of centre.
            float variance = rowRandom.nextFloat();

            if ( side == 0 )
                columns[i].setOffsetX(variance * speedRange + speedBase);

            if ( side == 1 )
                columns[i].setOffsetX(-(variance * speedRange + speedBase));

            if ( side == 0 )
                columns[i].d(sceneWidth / 2.0F + rowRandom.nextInt(jitterRange));
            else
                columns[i].d(sceneWidth / 2.0F - rowRandom.nextInt(jitterRange));

            // Stores each column's randomised starting x, truncated to int.
            columns[i].state = (int) columns[i].x();
        }
    }

    /**
     * Zeroes every column's offsetY, restores values and positions, and resets both timer tables.
     * The loops below read flashTimers and bgFxTimers, so onGameEnd requires createStages to have
     * run first.
     */
    @Override
    public void onGameEnd() {

        onGameTick(0);
        splashX = splashY;

        soundMuted = false;

        if ( flashSprite.u() )
            flashSprite.K();

        // These positions must stay identical to the ones used in onGameReset.
        columns[0].b(360, sceneHeight + columnHeight/2);
        columns[1].b(200, sceneHeight + columnHeight/2 + rowSpacing);
        columns[2].b(520, sceneHeight + columnHeight/2 + rowSpacing * 2);
        columns[3].b(580, sceneHeight + columnHeight/2 + rowSpacing * 3);

        flashLayer.O();

        for(int i = 0; i < flashTimers.length; i++) {
            flashTimers[i].position.g();
        }

        particleLayer.O();
        // Same colour onSceneChanged gives particleLayer, so the next start begins from the same
        // state.
        particleLayer.b(accentColor);

        for(int i = 0; i < bgFxTimers.length; i++) {
            bgFxTimers[i].position.g();
        }

        flashLayer.a(new org.andengine.c.b.a_2(0.25f, flashLayer.H(), 0.0f));
        // beatCounter starts again from 0 for the next run.
        beatCounter = 0;
    }

    /**
     * Applies one offsetY to all four columns. It is called with 0 on game end, cellWidth (4.5)
     * for stage 0 and startX for the later stages.
     */
    @Override
    public void onGameTick(float tick) {
        for(int i = 0; i < columns.length; i++)
            columns[i].setOffsetY(tick);
    }

    /**
     * Must run before attachColumns and onGameStart, which index columns, rowSprites and
     * cellSprites.
     */
    @Override
    public void onGameReset() {

        // Both the column height and the cell y (columnHeight/2) come from this value.
        columnHeight = resources.levelGlowSprite.d();

        columns = new Shape[4];

        // The four columns begin below the screen, spaced rowSpacing (560) apart.
        columns[0] = new Shape(360, sceneHeight + columnHeight/2, 720, columnHeight);
        // Column k starts at y = sceneHeight + columnHeight/2 + 560k, so column 3 starts 1680
        // further along y than column 0. The x values are 360, 200, 520 and 580.
        columns[1] = new Shape(200, sceneHeight + columnHeight/2 + rowSpacing, 720, columnHeight);
        columns[2] = new Shape(520, sceneHeight + columnHeight/2 + rowSpacing*2, 720, columnHeight);
        columns[3] = new Shape(580, sceneHeight + columnHeight/2 + rowSpacing*3, 720, columnHeight);

        // Indexed as [cell][row]: 32 cells for each of the 4 rows. rowSprites[j] receives every
        // cell whose second index is j.
        cellSprites = new com.a.a.a.a.a.b.a_2[32][4];
        rowSprites = new org.andengine.c.g.a.c_2[4];

        for(int i = 0; i < rowSprites.length; i++) {
            // Each row sprite is built on resources.spriteAtlas with 32, matching the 32 cells
            // attached to it.
            rowSprites[i] = new org.andengine.c.g.a.c_2(0, 0, resources.spriteAtlas, 32, vertexManager ) {
                @Override
                public void a(org.andengine.c.b.i pEntityModifier) {
                    super.a(pEntityModifier);

                    // Pass the modifier on to every child
                    for( int j = 0; j < J(); j++ )
                        b(j).a(pEntityModifier.b());
                }
            };

            // GL_SRC_ALPHA with GL_ONE is the OpenGL factor pair for additive blending.
            rowSprites[i].a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
            rowSprites[i].k(1.0f);
        }

        // Cells are attached from index 31 down to 0, so in each row the child index is 31 - i.
        for(int i = cellSprites.length-1; i > -1; i--) {

            for(int j = 0; j < cellSprites[i].length; j++) {

                // Indices 0-15 form the left half and 16-31 the right half, 36 apart. With
                // sideMargin 100, left x runs from -280 to 260 and right x from 460 to 1000. k
                // falls from 1.0 at the innermost cell to 0.025 at the outermost.
                if ( i < cellSprites.length/2 ) {
                    cellSprites[i][j] = new com.a.a.a.a.a.b.a_2(-180 - sideMargin + i * 36, columnHeight/2, resources.levelGlowSprite, vertexManager);
                    cellSprites[i][j].k(1.0f - (15 - i) * 0.065f);
                    cellSprites[i][j].i(1.0f - i * 0.0f);
                }
                else {
                    // For i = 16, x = 360 + 100 = 460 and k = 1.0, and for i = 31, x = 1000. The
                    // innermost cells, 15 and 16, are 200 apart, twice sideMargin.
                    cellSprites[i][j] = new com.a.a.a.a.a.b.a_2(360 + sideMargin + (i - cellSprites.length/2) * 36, columnHeight/2, resources.levelGlowSprite, vertexManager);
                    // Only the right half gets f(180).
                    cellSprites[i][j].f(180);
                    cellSprites[i][j].k(1.0f - (i - cellSprites.length/2) * 0.065f);
                    cellSprites[i][j].i(1.0f - (i - cellSprites.length/2) * 0.0f);
                }

                cellSprites[i][j].b(true);
                rowSprites[j].b(cellSprites[i][j]);
            }
        }

        new p(new m(2, 90), new org.andengine.c.b.c_2(3), new o(2.5f, 1, 0.5f), new org.andengine.c.b.c_2(0.5f), new org.andengine.c.b.l(new o(2, 0.5f, 5), new m(2, 90)), new org.andengine.c.b.l(new o(2, 5, 1), new n(2, 180, 0)));
        new p(new org.andengine.c.b.c_2(4), new org.andengine.c.b.b_2(2, palette[0], palette[3]));
    }

    /**
     * Each column gets its row sprite through d, then the columns and finally flashLayer are added
     * to scene. This needs onGameReset to have filled columns and rowSprites.
     */
    @Override
    public void attachColumns() {

        columns[0].d(rowSprites[0]);
        columns[1].d(rowSprites[1]);
        columns[2].d(rowSprites[2]);
        columns[3].d(rowSprites[3]);

        scene.d(columns[0]);
        scene.d(columns[1]);
        scene.d(columns[2]);
        scene.d(columns[3]);

        scene.d(flashLayer);
    }

    /**
     * Builds the nine light patterns through setPattern(lane, fxStage). The colour fields set just
     * before a call are the ones in effect for it; for example, setPattern(21, 6) runs with
     * palette[0], palette[3] and palette[3].
     */
    @Override
    public void onStart() {
        // The lane numbers and colour triples here follow the fxStage switch in createFxHandler
        // stage by stage, so a change in one must be made in the other.
        setPattern(6, 0);
        setPattern(10, 1);
        setPattern(11, 2);
        setPattern(11, 3);
        setPattern(1, 4);
        startColor = palette[0];
        endColor = palette[1];
        colorMid = palette[2];
        setPattern(19, 5);
        startColor = palette[0];
        endColor = palette[3];
        colorMid = palette[3];
        setPattern(21, 6);

        startColor = palette[0];
        endColor = palette[1];
        colorMid = palette[2];
        setPattern(20, 7);
        setPattern(22, 8);
    }

    /**
     * Builds fadeTimer, a repeating timer. On each call its handler sets the next interval and
     * laneIndex from fxStage, plays that stage's pattern and moves fxStage on by one. rowModifiers
     * is recreated as 32 empty slots each time this runs.
     */
    public void createFxHandler() {

        // lightPatterns has 9 rows, one per fxStage from 0 to 8.
        rowModifiers = new org.andengine.c.b.i[32];

        org.andengine.b.b.c.a_2 handler =  new org.andengine.b.b.c.a_2() {
            @Override
            public void a(org.andengine.b.b.c.b_2 pTimerHandler) {

                if ( debugMode ) {
                    fxIndexText.a("fxStage: " + fxStage);
                    fxIndexText.b(20 + fxIndexText.z()/2, 300);
                }

                // Stage lengths in bars are 8, 16, 8, 8, 16, 16, 16, 16, 16. The first four add up
                // to 40 bars, or 80 s, which is why currentStage 1 resumes at fxStage 4. Stages 4 and 5
                // add 64 s, so currentStage 2 resumes at fxStage 6 at 144 s.
                switch ( fxStage ) {
                    // The interval is set before the pattern plays, so stage 0 lasts 8 bars, 16 s,
                    // before the handler fires for stage 1.
                    case 0:
                        pTimerHandler.b(barLength * 8);
                        laneIndex = 6;
                        break;
                    case 1:
                        pTimerHandler.b(barLength * 16);
                        laneIndex = 10;
                        break;
                    case 2:
                        pTimerHandler.b(barLength * 8);
                        laneIndex = 11;
                        break;
                    case 3:
                        pTimerHandler.b(barLength * 8);
                        laneIndex = 11;
                        break;
                    case 4:
                        pTimerHandler.b(barLength * 16);
                        laneIndex = 1;
                        break;
                    case 5:
                        pTimerHandler.b(barLength * 16);
                        startColor = palette[0];
                        endColor = palette[1];
                        colorMid = palette[2];
                        laneIndex = 19;
                        break;
                    case 6:
                        pTimerHandler.b(barLength * 16);
                        startColor = palette[0];
                        endColor = palette[3];
                        colorMid = palette[3];
                        laneIndex = 21;
                        break;
                    case 7:
                        pTimerHandler.b(barLength * 16);
                        startColor = palette[0];
                        endColor = palette[1];
                        colorMid = palette[2];
                        laneIndex = 20;
                        break;
                    case 8:
                        pTimerHandler.b(barLength * 16);
                        laneIndex = 22;
                        break;
                    default:

                        break;
                }

                if ( debugMode ) {
                    colorTimerText.a("fxIndex: " + laneIndex);
                    colorTimerText.b(20 + colorTimerText.z()/2, 250);
                }

                // Past stage 8 the timer keeps firing at the last interval but plays nothing.
                if ( fxStage < lightPatterns.length ) {
                    // playPattern is given the stage index. laneIndex was set just above for the
                    // same stage.
                    playPattern(fxStage);
                    fxStage++;
                }
            }
        };

        // The tiny first interval makes the handler fire on the first update. The handler then
        // sets the real stage length.
        fadeTimer = new org.andengine.b.b.c.b_2(1E-10f, true, handler);
    }

    // Start offset of each stage section, in milliseconds
    @Override
    public int getLaneOffset(int currentStage) {
        // Stage 0, and any value not listed, starts at 0.
        int offset = 0;

        // Offsets are whole seconds times 1000, so onGameStart's integer division by 1000 loses
        // nothing.
        switch ( currentStage ) {
            case 1:
                offset = 80000;
                break;
            case 2:
                offset = 144000;
                break;
            default:
                break;
        }

        return offset;
    }

    /**
     * Sets the three table indices and motion values for the section the game resumes at. Stage 0
     * uses fixed numbers, while stages 1 and 2 take theirs from startX, startY, targetX and
     * targetY.
     */
    @Override
    public void onLaneChanged(int currentStage) {
        switch ( currentStage ) {

            case 0:
                fxStage = 0;
                flashIndex = 0;
                bgFxIndex = 0;

                // Every column's offsetY becomes cellWidth, 4.5.
                onGameTick(cellWidth);

                speedRange = 1.2f;
                speedBase = 0.7f;

                // speedCurrent is set equal to speedRange, 1.2, here as well.
                speedCurrent = speedRange;

                splashY = 50;
                splashX = splashY;

                break;
            case 1:
                // These indices are where stages, flashes and background effects stand 80 s into
                // the song.
                fxStage = 4;
                bgFxIndex = 1;
                flashIndex = 5;

                onGameTick(startX);

                speedCurrent = startY;
                speedRange = targetX;
                splashX = targetY;

                break;
            case 2:
                // These are the indices at 144 s.
                fxStage = 6;
                bgFxIndex = 3;
                flashIndex = 9;

                onGameTick(startX);

                speedCurrent = startY;
                speedRange = targetX;
                splashX = targetY;

                break;
            default:
                break;
        }
    }

    /**
     * Applies per-row changes chosen by key. onGameStart passes currentStage as the key for every
     * row. Key 3 sets soundMuted and calls a(false) on all 32 cells of that row, leaving the other
     * rows untouched.
     */
    @Override
    public void onBarSpawned(int rowIndex, int key) {

        switch ( key ) {
            case 1:
                // This margin has to be set before rotateLane, which reads it.
                sideMargin = 105f;
                rotateLane(rowIndex);
                break;

            // Key 2 changes sideMargin without calling rotateLane, so the new margin takes effect
            // at the next rotateLane call.
            case 2:
                sideMargin = 100f;
                speedRange = 0.7f;
                speedCurrent = speedRange;
                break;

            case 3:

                if ( !soundMuted )
                    soundMuted = true;

                for(int i = 0; i < cellSprites.length; i++)
                    cellSprites[i][rowIndex].a(false);

                break;
            default:
                break;
        }
    }

    /**
     * Sets the x of the 32 cells in one row from the current sideMargin and leaves every other row
     * as it is. Example: with sideMargin 105, cell 0 moves to -285 and cell 16 to 465, widening
     * the centre gap to 210.
     */
    public void rotateLane(int rowIndex) {
        // The x formula must stay the same as the one in onGameReset.
        for(int i = cellSprites.length-1; i > -1; i--) {
            if ( i < cellSprites.length/2)
                cellSprites[i][rowIndex].d(-180 - sideMargin + i * 36);
            else
                cellSprites[i][rowIndex].d(360 + sideMargin + (i - cellSprites.length/2) * 36);
        }
    }
}
