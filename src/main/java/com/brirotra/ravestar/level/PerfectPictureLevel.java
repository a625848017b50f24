/*
 * Runs a 120 bpm level lasting 224 s, in which four columns each batch 32 glow sprites, 16 on each
 * side of centre. onSceneChanged sets the tuning values and layers, onGameReset builds the columns
 * and batches, attachColumns adds them to the scene, and onStart stores eleven light patterns, one
 * per stage. onGameStart calls onLaneChanged to set fxStage, flashIndex and bgFxIndex for the
 * chosen section. It then has createBackgroundFx and createFxStageTimer build timers that read
 * those indices and advance them as they fire. onGameEnd restores column positions and effect
 * modifiers so the level can be replayed.
 */
package com.brirotra.ravestar.level;

import android.opengl.GLES20;
import com.brirotra.ravestar.base.BaseScene;
import com.brirotra.ravestar.base.Shape;
import com.brirotra.ravestar.element.SpriteDefinition;
import com.brirotra.ravestar.element.SpriteTemplate;

import java.util.Random;

public class PerfectPictureLevel extends com.brirotra.ravestar.base.BarScene {
    /**
     * Stage the stage timer plays next. onLaneChanged sets it to 0, 3 or 7, and each firing raises
     * it by one until it reaches 11, the row count of lightPatterns.
     */
    int fxStage;
    private float spinOffset = 0;

    public PerfectPictureLevel(BaseScene baseScene) {
        super(baseScene);
    }

    @Override
    public void onSceneChanged(BaseScene baseScene) {
        shakeEnabled = true;
        dropEnabled = true;
        debugMode = false;
        flipped = true;

        waveAmplitude = 32;
        musicTrack = 9;
        bpm = 120f;
        // Every FX duration scales from here. 60 / 120 = 0.5, so barLength = 4 * 0.5 = 2.0.
        // Changing bpm retimes all stage, flash and background timers together.
        beatTime = 60f / bpm;
        barLength = 4f * beatTime;
        startDelay = 0;
        trackLength = 224;
        palette = new org.andengine.f.a.b.a_2[4];
        accentColor = new org.andengine.f.a.b.a_2(0f, 0f, 0f);
        // onStart and createFxStageTimer always use palette[0] as startColor and draw the other
        // two colours from palette[1], palette[2] and palette[3].
        palette[0] = new org.andengine.f.a.b.a_2(0.37254903f, 0.28627452f, 0.98039216f);
        palette[1] = new org.andengine.f.a.b.a_2(1f, 0f, 1f);
        palette[2] = new org.andengine.f.a.b.a_2(1f, 0.8745098f, 0.12156863f);
        palette[3] = new org.andengine.f.a.b.a_2(0.98039216f, 0.41568628f, 0.105882354f);
        colorLight = new org.andengine.f.a.b.a_2(1f, 0f, 0.8235294f);
        colorDark = new org.andengine.f.a.b.a_2(0.5882353f, 0.5882353f, 0.5882353f);
        highlightColor = new org.andengine.f.a.b.a_2(1f, 1f, 1f);
        spacings = new float[3];
        spacings[0] = 48f;
        spacings[1] = 130f;
        spacings[2] = 224f;
        startIndex = 0;
        splashEnabled = true;
        sideMargin = 78;
        sideMargin = 84;
        rowSpacing = 780;
        // onLaneChanged replaces both speed values before onGameStart uses them: section 0 sets
        // speedRange to 1.2 and speedCurrent to the same value. onGameEnd later sets speedRange
        // back to 1.
        speedRange = 1f;
        speedCurrent = 0.7f;
        speedBase = 0.5f;
        cellWidth = 8;
        lineOffset = 0.0125f;
        // Used as the bound for rowRandom.nextInt in onGameStart, so it must stay positive.
        jitterRange = 239;
        splashX = splashY = 50f;
        barThickness = 0.5f;
        lineSpacing = 42;
        lineWidth = 12f;
        tutorialMode = false;
        endless = true;
        spawnInterval = 0.06f;
        scaleFactor = 0.125f;
        gameSpeed = 1.8f;
        // Supplies the column directions, speeds and start shifts in onGameStart. A fresh unseeded
        // Random is made on each scene change.
        rowRandom = new Random();
        engine.m();
        resources.loadMusicTrack(this.musicTrack);
        // Full-scene layer centred on the screen and tinted accentColor, which is black.
        // Background entries 0, 2, 4 and 6 start or end on accentColor, and onGameEnd sets it
        // back.
        particleLayer = new org.andengine.c.d.b_2(this.sceneWidth / 2f, this.sceneHeight / 2f, this.sceneWidth, this.sceneHeight, vertexManager);
        particleLayer.b(accentColor);
        baseScene.d(particleLayer);
        // White full-scene layer. onGameEnd fades it with a 0.25 modifier and calls O() on it, the
        // same call spawnUpdater makes after its last entry.
        flashLayer = new org.andengine.c.d.b_2(this.sceneWidth / 2f, this.sceneHeight / 2f, this.sceneWidth, this.sceneHeight, vertexManager);
        flashLayer.a(1f, 1f, 1f);
        flashLayer.a(false);

        splash = new com.a.a.a.a.a.b.a_2(0, 0, resources.powerupsTiledRegion, vertexManager) {
            @Override
            public void a(float f_2) {
                super.a(f_2);
                if (y() < -columnHeight) {
                    K();
                }
                // Each update moves the sprite by columns[0].c(). K() runs once y drops below
                // -columnHeight.
                e(y() - columns[0].getOffsetY());
            }
        };
        // 11 rows, one per FX stage 0..10.
        lightPatterns = new org.andengine.c.b.i[11][32];
    }

    /**
     * Builds the 7 background and 19 flash entries and the two repeating timers that step through
     * them. Call it only after onLaneChanged, because both timers read their first duration at
     * flashIndex and bgFxIndex here.
     */
    public void createBackgroundFx() {
        bgFxTimers = new SpriteDefinition[7];
        // Background lengths are 23, 1, 16, 1, 23, 1 and 16 bars, 81 in all, which is 162 s at
        // barLength 2.0. Entries 4 to 6 repeat 0 to 2 except for entry 4's end colour, and entry 3
        // uses c_2 instead of a colour fade.
        bgFxTimers[0] = new SpriteDefinition(23f * barLength, null, new org.andengine.c.b.b_2(23f * barLength, accentColor, new org.andengine.f.a.b.a_2(0.2f, 0f, 0.2f)));
        bgFxTimers[1] = new SpriteDefinition(1f * barLength, null, new org.andengine.c.b.b_2(1f * barLength, new org.andengine.f.a.b.a_2(0.2f, 0f, 0.2f), new org.andengine.f.a.b.a_2(0f, 0f, 0f)));
        bgFxTimers[2] = new SpriteDefinition(16f * barLength, null, new org.andengine.c.b.b_2(16f * barLength, new org.andengine.f.a.b.a_2(0.2f, 0.2f, 0.5f), accentColor));
        bgFxTimers[3] = new SpriteDefinition(1f * barLength, null, new org.andengine.c.b.c_2(1f * barLength));
        bgFxTimers[4] = new SpriteDefinition(23f * barLength, null, new org.andengine.c.b.b_2(23f * barLength, accentColor, new org.andengine.f.a.b.a_2(0.2f, 0f, 0.22f)));
        bgFxTimers[5] = new SpriteDefinition(1f * barLength, null, new org.andengine.c.b.b_2(1f * barLength, new org.andengine.f.a.b.a_2(0.2f, 0f, 0.2f), new org.andengine.f.a.b.a_2(0f, 0f, 0f)));
        bgFxTimers[6] = new SpriteDefinition(16f * barLength, null, new org.andengine.c.b.b_2(16f * barLength, new org.andengine.f.a.b.a_2(0.2f, 0.2f, 0.5f), accentColor));
        // The first interval comes from bgFxTimers[bgFxIndex], so onLaneChanged must already have
        // put bgFxIndex inside 0..6. Once the index passes the end, the layer is reset and the
        // timer removes itself.
        fxUpdater = new org.andengine.b.b.c.b_2(bgFxTimers[bgFxIndex].scale, true, new org.andengine.b.b.c.a_2() {
            @Override
            public void a(org.andengine.b.b.c.b_2 timer) {
                if (bgFxIndex < bgFxTimers.length) {
                    bgFxNext();
                    timer.b(bgFxTimers[bgFxIndex].scale);
                    return;
                }
                particleLayer.O();
                scene.b(fxUpdater);
            }
        });
        // The 19 flash durations total 112 bars, which is 224 s at barLength 2.0, the same value
        // as trackLength and spacings[2].
        flashTimers = new SpriteTemplate[19];
        // Every flash entry is white with an h of 1.25. Only the lengths differ, from one bar at
        // entry 7 up to eight bars.
        flashTimers[0] = new SpriteTemplate(barLength * 8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        flashTimers[1] = new SpriteTemplate(barLength * 8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        flashTimers[2] = new SpriteTemplate(barLength * 8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        flashTimers[3] = new SpriteTemplate(4f * barLength, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        flashTimers[4] = new SpriteTemplate(4f * barLength, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        flashTimers[5] = new SpriteTemplate(4f * barLength, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        flashTimers[6] = new SpriteTemplate(4f * barLength, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        flashTimers[7] = new SpriteTemplate(barLength * 1f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        flashTimers[8] = new SpriteTemplate(4f * barLength, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        flashTimers[9] = new SpriteTemplate(4f * barLength, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        flashTimers[10] = new SpriteTemplate(4f * barLength, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        flashTimers[11] = new SpriteTemplate(4f * barLength, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        flashTimers[12] = new SpriteTemplate(barLength * 8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        flashTimers[13] = new SpriteTemplate(barLength * 8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        flashTimers[14] = new SpriteTemplate(barLength * 8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        flashTimers[15] = new SpriteTemplate(barLength * 8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        flashTimers[16] = new SpriteTemplate(barLength * 8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        flashTimers[17] = new SpriteTemplate(barLength * 8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        flashTimers[18] = new SpriteTemplate(barLength * 7f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(1.25f));
        // Same pattern as fxUpdater, indexed by flashIndex over the 19 flash segments.
        spawnUpdater = new org.andengine.b.b.c.b_2(flashTimers[flashIndex].scale, true, new org.andengine.b.b.c.a_2() {
            @Override
            public void a(org.andengine.b.b.c.b_2 timer) {
                if (flashIndex < flashTimers.length) {
                    flashNext();
                    timer.b(flashTimers[flashIndex].scale);
                    return;
                }
                flashLayer.O();
                scene.b(spawnUpdater);
            }
        });
    }

    @Override
    public void onGameStart() {
        started = true;
        activity.a(new Runnable() {
            @Override
            public void run() {
                resources.music.f();
                // Integer division turns the section start into whole seconds, for example 48000 /
                // 1000 = 48.
                activity.trackStartTime = engine.f() - getLaneOffset(currentStage) / 1000;
            }
        });
        // For section 0, onBarSpawned matches no case, and onLaneChanged then sets dead and clears
        // enabled and visible on all four columns. Section 1 enables each column and section 2
        // makes it visible, and onLaneChanged leaves those flags alone.
        spawnCount = 0;
        int i = 0;
        while (i < columns.length) {
            onBarSpawned(i, currentStage);
            i++;
        }
        // Must run before createBackgroundFx and createFxStageTimer, because those timers read
        // their first duration from the indices this call sets.
        onLaneChanged(currentStage);
        // createBackgroundFx builds fxUpdater and spawnUpdater, and createFxStageTimer builds
        // fadeTimer. All three are registered further down.
        createBackgroundFx();
        createFxStageTimer();
        engine.a(0L);
        // With a nonzero startDelay and an inactive scene, flash and background FX start after a
        // one-shot delay of startDelay. That timer unregisters itself first. startDelay is 0 in this
        // scene, so the else branch runs.
        if (startDelay != 0 && !active) {
            scene.a(idleTimer = new org.andengine.b.b.c.b_2(startDelay, new org.andengine.b.b.c.a_2() {
                @Override
                public void a(org.andengine.b.b.c.b_2 timer) {
                    scene.b(idleTimer);
                    flashNext();
                    scene.a(spawnUpdater);
                    bgFxNext();
                    scene.a(fxUpdater);
                    if (debugMode) {
                        resetBarCounter();
                    }
                }
            }));
        } else {
            flashNext();
            scene.a(spawnUpdater);
            bgFxNext();
            scene.a(fxUpdater);
            if (debugMode) {
                resetBarCounter();
            }
        }
        // fadeTimer is registered whichever branch ran, and its near-zero first duration plays
        // stage 0 straight away.
        scene.a(fadeTimer);
        scene.a(barUpdater);
        // signFlag picks both direction and side. The speed lies in [speedBase, speedBase +
        // speedRange), which is [0.5, 1.7) with section 0's speedRange of 1.2. x moves 0..238 px
        // from centre toward the same side.
        for (int trackIndex = 0; trackIndex < columns.length; ++trackIndex) {
            int signFlag = rowRandom.nextInt(2);
            float magnitude = rowRandom.nextFloat();
            // nextInt(2) yields only 0 or 1, so exactly one of these two branches runs.
            if (0 == signFlag) {
                columns[trackIndex].setOffsetX(speedBase + magnitude * speedRange);
            }
            if (1 == signFlag) {
                columns[trackIndex].setOffsetX(-(speedBase + magnitude * speedRange));
            }
            if (signFlag == 0) {
                columns[trackIndex].d((sceneWidth / 2f) + rowRandom.nextInt(jitterRange));
            } else {
                columns[trackIndex].d((sceneWidth / 2f) - rowRandom.nextInt(jitterRange));
            }
            // Records the randomized start x after the jitter is applied.
            columns[trackIndex].state = (int) columns[trackIndex].x();
        }
    }

    /**
     * Returns the scene to its pre-start state for a replay. It clears the counters and
     * startIndex, moves the columns back and shifts them again, sets speedRange to 1, clears both
     * effect layers and calls g() on every effect's position.
     */
    @Override
    public void onGameEnd() {
        // Zeroes every column's y offset, which also halts the splash sprite, since it subtracts
        // column 0's offset on each update.
        onGameTick(0);
        startIndex = 0;
        beatCounter = 0;
        soundMuted = false;
        if (flashSprite.u()) {
            flashSprite.K();
        }
        // splashX is restored from splashY (50), the value onSceneChanged and section 0 also use.
        splashX = splashY;
        // These positions must match onGameReset. Columns stack rowSpacing (780) apart below the
        // screen, with column k at sceneHeight + columnHeight / 2 + k * 780.
        columns[0].b(360f, sceneHeight + columnHeight / 2f);
        columns[1].b(200f, sceneHeight + columnHeight / 2f + rowSpacing);
        columns[2].b(520f, sceneHeight + columnHeight / 2f + rowSpacing * 2);
        columns[3].b(580f, sceneHeight + columnHeight / 2f + rowSpacing * 3);
        // shiftColumn runs again after the move, in the same order onGameReset uses.
        shiftColumn(0);
        shiftColumn(1);
        shiftColumn(2);
        shiftColumn(3);
        speedRange = 1f;
        flashLayer.O();
        int patternIndex2 = 0;
        while (patternIndex2 < flashTimers.length) {
            // Each modifier is reset so the sequence can replay after a restart.
            flashTimers[patternIndex2].position.g();
            patternIndex2++;
        }
        particleLayer.O();
        particleLayer.b(accentColor);
        int patternIndex3 = 0;
        while (patternIndex3 < bgFxTimers.length) {
            bgFxTimers[patternIndex3].position.g();
            patternIndex3++;
        }
        // Fades flashLayer from its current value to 0 over 0.25 s.
        flashLayer.a(new org.andengine.c.b.a_2(0.25f, flashLayer.H(), 0f));
    }

    /**
     * Writes one y offset to all four columns. onLaneChanged passes cellWidth or startX, and
     * onGameEnd passes 0.
     */
    @Override
    public void onGameTick(float position) {
        for (int trackIndex = 0; trackIndex < columns.length; ++trackIndex) {
            columns[trackIndex].setOffsetY(position);
        }
    }

    /**
     * Recreates the four columns and their 128 spinners. columnHeight comes from
     * resources.levelGlowSprite.d(), and column 3 starts at sceneHeight + columnHeight / 2 + 2340.
     */
    @Override
    public void onGameReset() {
        columnHeight = resources.levelGlowSprite.d();
        columns = new Shape[4];
        columns[0] = new Shape(360, sceneHeight + columnHeight / 2f, 720f, columnHeight);
        columns[1] = new Shape(200f, sceneHeight + columnHeight / 2f + rowSpacing,  720f, columnHeight);
        columns[2] = new Shape(520f, sceneHeight + columnHeight / 2f + rowSpacing * 2, 720f, columnHeight);
        columns[3] = new Shape(580f, sceneHeight + columnHeight / 2f + rowSpacing * 3, 720f, columnHeight);
        // 32 sprites per column across 4 columns. Indices 0..15 sit left of centre and 16..31 sit
        // right, 38 px apart.
        cellSprites = new com.a.a.a.a.a.b.a_2[32][4];
        // One batch per column, each drawing from resources.spriteAtlas and created with room for
        // 32 children, the number of spinner slots.
        rowSprites = new org.andengine.c.g.a.c_2[4];
        for(int i = 0; i < rowSprites.length; i++) {
            rowSprites[i]= new org.andengine.c.g.a.c_2(0f, 0f, resources.spriteAtlas, 32, vertexManager) {
                @Override
                public void a(org.andengine.c.b.i temp) {
                    super.a(temp);
                    // every child gets its own copy of the modifier
                    for(int a = 0; a < J(); a++) {
                        (b(a)).a(temp.b());
                    }
                }
            };
            rowSprites[i].a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            rowSprites[i].a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
        }
        // c runs over the 32 spinner slots and r over the four columns, so cellSprites[c][r] is
        // slot c of column r.
        for (int c = 0; c < cellSprites.length; c++)
        {
            for (int r = 0; r < cellSprites[c].length; r++) {
                if (c < cellSprites.length / 2) {
                    // With sideMargin 84, left x runs from -294 at c = 0 to 276 at c = 15.
                    cellSprites[c][r] = (new com.a.a.a.a.a.b.a_2(-(200f + 10) - sideMargin + c * 38, columnHeight / 2f, resources.levelGlowSprite, vertexManager) {
                        @Override
                        public void a(float f_2) {
                            super.a(f_2);
                            // spinOffset is added on every update, so any nonzero value
                            // accumulates each frame. It stays 0 in this class.
                            f(B() + spinOffset);
                        }
                    });
                    // Scale falls 0.065 per step away from centre: 1.0 at c = 15 down to 0.025 at
                    // c = 0.
                    cellSprites[c][r].k(1f - (15 - c) * 0.065f);
                    // The multiplier is 0, so i always receives 1.
                    cellSprites[c][r].i(1f - (cellSprites.length / 2 - c) * 0);
                } else {
                    // Right x runs from 444 at c = 16 to 1014 at c = 31.
                    cellSprites[c][r] = (new com.a.a.a.a.a.b.a_2(360f + sideMargin + (c - cellSprites.length / 2) * 38, columnHeight / 2f, resources.levelGlowSprite, vertexManager) {
                        @Override
                        public void a(float f_2) {
                            super.a(f_2);
                            f(B() + spinOffset);
                        }
                    });
                    // Mirrors the left side, giving 1.0 at c = 16 and 0.025 at c = 31.
                    cellSprites[c][r].k(1f - (c - cellSprites.length / 2) * 0.065f);
                    cellSprites[c][r].i(1f - (c - cellSprites.length / 2) * 0);
                }
                cellSprites[c][r].b(true);
                // Each spinner gets GL_SRC_ALPHA with GL_ONE_MINUS_SRC_ALPHA, the standard alpha
                // blend.
                cellSprites[c][r].a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                // Sprite [c][r] goes into batch r, so each batch holds 32 children, equal to its
                // capacity of 32.
                rowSprites[r].b(cellSprites[c][r]);
            }
        }
        // Runs only after every row sprite exists and is attached to its batch.
        shiftColumn(0);
        shiftColumn(1);
        shiftColumn(2);
        shiftColumn(3);
    }

    /**
     * Needs onGameReset to have run first. Column k takes batch k, then all four columns go into
     * the scene before flashLayer.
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

    @Override
    public void onStart() {
        // These colours are in place while setPattern builds slots 0 to 3, and they match what
        // cases 0 and 1 of createFxStageTimer set.
        startColor = palette[0];
        endColor = palette[1];
        colorMid = palette[2];
        // Stage indices 0..10 and lane numbers must match the cases in createFxStageTimer. The
        // colours set before each group apply to every stage built until the next change.
        setPattern(19, 0);
        setPattern(20, 1);
        setPattern(33, 2);

        setPattern(22, 3);

        // Slots 4 to 10 are built with palette[0], palette[3] and palette[1], the colours that
        // cases 4 and 5 set.
        startColor = palette[0];
        endColor = palette[3];
        colorMid = palette[1];
        setPattern(19, 4);
        setPattern(20, 5);
        setPattern(33, 6);

        setPattern(11, 7);

        setPattern(18, 8);
        setPattern(17, 9);
        setPattern(21, 10);
    }

    /**
     * Builds fadeTimer, which plays the 11 stored stages. Each firing sets the length of the stage
     * about to play and its laneIndex, then plays the pattern stored for fxStage and advances it,
     * so the starting stage comes from onLaneChanged.
     */
    public void createFxStageTimer() {
        rowModifiers = new org.andengine.c.b.i[32];
        org.andengine.b.b.c.a_2 stageHandler = new org.andengine.b.b.c.a_2() {
            @Override
            public void a(org.andengine.b.b.c.b_2 timer) {
                // Debug mode shows fxStage before the switch and laneIndex after it.
                if (debugMode) {
                    fxIndexText.a("fxStage: " + fxStage);
                    fxIndexText.b(20f + (fxIndexText.z() / 2f), 300f);
                }

                // Cases 2, 3 and 6 to 10 set no colours and keep whatever startColor/endColor/colorMid held
                // last. Entering at stage 3 or 7 through onLaneChanged skips the cases that set
                // them.
                switch (fxStage) {
                    case 0:
                        timer.b(barLength * 8f);
                        startColor = palette[0];
                        endColor = palette[1];
                        colorMid = palette[2];
                        laneIndex = 19;
                        break;
                    case 1:
                        timer.b(barLength * 8f);
                        startColor = palette[0];
                        endColor = palette[1];
                        colorMid = palette[2];
                        laneIndex = 20;
                        break;
                    case 2:
                        timer.b(barLength * 8f);
                        laneIndex = 33;
                        break;

                    case 3:
                        timer.b(barLength * 16f);
                        laneIndex = 22;
                        break;

                    case 4:
                        // Stage 4 lasts 9 bars, one more than the other short stages. With it,
                        // stages 0 to 6 add up to the 65 bars at which section 2 enters.
                        timer.b(barLength * 9f);
                        startColor = palette[0];
                        endColor = palette[3];
                        colorMid = palette[1];
                        laneIndex = 19;
                        break;
                    case 5:
                        timer.b(barLength * 8f);
                        startColor = palette[0];
                        endColor = palette[3];
                        colorMid = palette[1];
                        laneIndex = 20;
                        break;

                    case 6:
                        timer.b(barLength * 8f);
                        laneIndex = 33;
                        break;

                    case 7:
                        timer.b(barLength * 8f);
                        laneIndex = 11;
                        break;

                    case 8:
                        timer.b(barLength * 8f);
                        laneIndex = 18;
                        break;
                    case 9:
                        timer.b(barLength * 16f);
                        laneIndex = 17;
                        break;
                    // The 11 stage lengths total 113 bars, which is 226 s at barLength 2.0, one
                    // bar longer than the flash table.
                    case 10:
                        timer.b(barLength * 16f);
                        laneIndex = 21;
                        break;
                }
                if (debugMode) {
                    colorTimerText.a("fxIndex: " + laneIndex);
                    colorTimerText.b(20f + (colorTimerText.z() / 2f), 250f);
                }
                // lightPatterns has 11 rows, matching stages 0..10. After stage 10, fxStage stops
                // at 11 and the timer keeps repeating at case 10's 16 bars without applying
                // anything.
                if (fxStage < lightPatterns.length) {
                    playPattern(fxStage);
                    fxStage++;
                }
            }
        };
        // The near-zero first duration makes stage 0 fire on the first update. Each case then sets
        // the real interval for the following stage.
        fadeTimer = new org.andengine.b.b.c.b_2(1e-10f, true, stageHandler);
    }

    /**
     * type is the section number that onGameStart passes for each column. 1 sets enabled, 2 sets
     * visible, 3 sets soundMuted and calls a(false) on all 32 of the column's spinners, and 0
     * changes nothing.
     */
    @Override
    public void onBarSpawned(int col, int type) {
        switch (type) {
            case 1:
                columns[col].enabled = true;
                break;
            case 2:
                columns[col].visible = true;
                break;
            case 3:
                if (!soundMuted) {
                    soundMuted = true;
                }
                // hide every row sprite of this column
                for (int i = 0; i < cellSprites.length; i++) {
                    cellSprites[i][col].a(false);
                }
                break;
        }
    }

    @Override
    public int getLaneOffset(int i) {
        // Sections 1 and 2 start at 48 s and 130 s, matching spacings[0] and spacings[1]. Any
        // other section starts at 0.
        int duration = 0;
        switch (i) {
            case 1:
                duration = 48000;
                break;
            case 2:
                duration = 130000;
                break;
        }
        return duration;
    }

    /**
     * Each section's indices skip exactly the durations that come before its start. Section 1
     * skips flash 0..2 and stages 0..2, 24 bars each, which is 48 s at barLength 2.0 and matches
     * getLaneOffset(1). Section 2 skips flash 0..12 and stages 0..6, 65 bars each, which
     * is 130 s.
     */
    @Override
    public void onLaneChanged(int level) {
        switch (level) {
            case 0:
                // Section 0 marks every column dead and clears enabled and visible, overriding
                // whatever an earlier run left behind.
                for (int i2 = 0; i2 < columns.length; i2++) {
                    columns[i2].dead = true;
                    columns[i2].enabled = false;
                    columns[i2].visible = false;
                }
                fxStage = 0;
                flashIndex = 0;
                bgFxIndex = 0;
                // Section 0 scrolls at cellWidth (8) and starts every index at 0.
                onGameTick(cellWidth);
                speedRange = 1.2f;
                speedCurrent = speedRange;
                splashX = splashY;
                break;
            case 1:
                fxStage = 3;
                bgFxIndex = 2;
                flashIndex = 3;
                // Sections 1 and 2 take the scroll offset, the speeds and splashX from startX,
                // startY, targetX and targetY rather than section 0's constants.
                onGameTick(startX);
                speedCurrent = startY;
                speedRange = targetX;
                splashX = targetY;
                break;
            case 2:
                fxStage = 7;
                bgFxIndex = 6;
                flashIndex = 13;
                onGameTick(startX);
                speedCurrent = startY;
                speedRange = targetX;
                splashX = targetY;
                break;
        }
    }
}
