/*
 * Drives a scrolling stage of bars, each carrying a column of light sprites, together with a
 * background particle stream, a checkpoint flash and optional debug text. The constructor fixes
 * the build order: the subclass's onSceneChanged supplies sizes, arrays and layers, then
 * particles, the bars and lights from onGameReset, attachment to the scene and the flash sprites
 * follow. The handler built by updateBars moves and sways each bar and, once its y falls to
 * -columnHeight/2, restacks it beyond another bar with a fresh speed, x offset and optional tile,
 * tilt, flip or splash. setPattern fills one slot of lightPatterns from a numbered recipe of
 * palette entries and beat-based durations, and playPattern later hands that slot to every light
 * of every bar. Fields such as startColor, endColor, colorMid, beatCounter, flashIndex and
 * bgFxIndex carry state from one call to the next.
 */
package com.brirotra.ravestar.base;

import android.opengl.GLES20;
import com.brirotra.ravestar.GameActivity;
import com.brirotra.ravestar.element.SpriteDefinition;
import com.brirotra.ravestar.element.SpriteTemplate;
import com.brirotra.ravestar.resources.MovingSprite;
import com.brirotra.ravestar.resources.MovingSpritePool;
import com.brirotra.ravestar.resources.ResourceManager;

import java.util.LinkedList;
import java.util.Random;

import org.andengine.c.b.b_2;
import org.andengine.c.b.c_2;
import org.andengine.c.b.i;
import org.andengine.c.b.j;
import org.andengine.c.b.l;
import org.andengine.c.b.n;
import org.andengine.c.b.p;
import org.andengine.f.a.b.a_2;
import org.andengine.f.a.c.f;
import org.andengine.opengl.d.e_2;

/**
 * Base for a scrolling scene of bars, each carrying a column of lights. cellSprites[light][bar] pairs
 * with columns[bar], so the first index is a light's position along its bar and the second picks the
 * bar. Subclasses supply onSceneChanged, onGameReset, onGameStart, onGameEnd and onGameTick. The constructor then
 * builds everything in a fixed order around those hooks.
 */
public abstract class BarScene {
    /**
     * Static, so every BarScene instance shares one pool. Each createParticles call replaces it
     * with a new MovingSpritePool, and obtainParticle and recycleParticle always go through
     * whichever pool was built last.
     */
    protected static MovingSpritePool particlePool;
    public a_2 highlightColor;
    /**
     * setPattern reads indices 0 to 3 in almost every case, so this array must be filled before
     * any pattern other than -1 is built.
     */
    public a_2[] palette;
    public a_2 accentColor;
    /**
     * The constructor copies the last element into trackLength right after onSceneChanged returns.
     * The array must therefore be set inside onSceneChanged and hold at least one element, or the
     * constructor throws ArrayIndexOutOfBoundsException.
     */
    public float[] spacings;
    public int levelIndex;
    public float scaleFactor;
    /**
     * Positioned, given an index through a() and possibly passed to scene.d when a bar is
     * recycled. It must exist whenever splashEnabled is true, because the recycle branch calls
     * splash.u() as part of its first test.
     */
    public com.a.a.a.a.a.b.a_2 splash;
    public boolean splashEnabled;
    /**
     * Chooses the value handed to splash.a on recycling. 0 draws 0 to 4, 1 draws 1 or 2, 2 draws
     * 0, 2 or 3. Any other value leaves whatever the splash last received.
     */
    public int splashType;
    /**
     * Built by createFlashSprites at x 360 and half of columnHeight. updateBars moves it, together
     * with glowSprite, onto the bar named by activity.checkpointLane.
     */
    public com.a.a.a.a.a.b.b_2 flashSprite;
    public org.andengine.c.g.d_2 glowSprite;
    public org.andengine.c.g.d_2 titleSprite;
    /**
     * Set to false when the flash sprites are built and again each time they are moved onto a
     * checkpoint bar. Nothing in this class sets it to true.
     */
    public boolean flashing;
    /**
     * Counts recycled bars until onGameEnd resets it. Its remainder modulo columns.length picks which
     * bar the tile, tilt, spin and flip changes touch.
     */
    public int beatCounter;
    /**
     * Read only in the flipped branch of attachColumns, where it pushes rightLayer right and
     * leftLayer left by the same amount, so the pair stays symmetric about x = 360.
     */
    protected float sideMargin;
    /**
     * Gap in y between a recycled bar and the bar it is stacked against. Because it is an int,
     * rowSpacing / 2 for the splash drops any half: 301 gives 150.
     */
    protected int rowSpacing;
    /**
     * Minimum size of a recycled bar's offsetX. speedRange is added on top, scaled by a draw in
     * [0, 1), and the sign is chosen separately.
     */
    public float speedBase;
    public float speedRange;
    public float speedCurrent;
    public float startX;
    public float startY;
    public float targetX;
    public float targetY;
    public float cellWidth;
    public float startDelay;
    public int musicTrack;
    public float lineSpacing;
    public float barThickness;
    public boolean endless;
    public boolean tutorialMode;
    /**
     * Filled from the last element of spacings by the constructor. Any value onSceneChanged writes
     * here is replaced.
     */
    public float trackLength;
    protected float minSpeed;
    protected float fallSpeed;
    public float lineOffset;
    public float lineWidth;
    /**
     * Passed to rowRandom.nextInt when bars and the splash are recycled. Random.nextInt requires a
     * positive bound, so this must be at least 1 before the first recycling. A recycled x then
     * lies strictly within jitterRange of sceneWidth / 2.
     */
    protected int jitterRange;
    public float splashY;
    public float splashX;
    public boolean active;
    public boolean shakeEnabled;
    public boolean shiftRows;
    public boolean randomizeRows;
    public boolean rotateRows;
    public boolean soundMuted;
    public boolean pulseLights;
    public boolean rotateLights;
    public boolean pendingSpawn;
    public int spawnCount;
    public int startIndex;
    public float gameSpeed;
    /**
     * Used twice: as the amplitude of the per-update sway of lights on enabled bars, and as the
     * bound for the angle shiftColumn draws for a dead bar's lights.
     */
    public float waveAmplitude;
    /**
     * Bound for the angle rotateColumn draws when shiftRows is on. A value of 10 gives angles
     * strictly between -10 and 10.
     */
    public float barTiltRange;
    /**
     * Per-step colour increments, each (end - start) / 16 for its channel. setPattern recomputes
     * them in every gradient case and multiplies them by a light's distance from the centre.
     */
    protected float redStep;
    protected float greenStep;
    protected float blueStep;
    /**
     * Written by many setPattern cases, one light at a time. After setPattern returns it holds the
     * distance of the last light the case visited, not any one fixed value.
     */
    protected int distance;
    /**
     * startColor and endColor persist across setPattern calls. Cases that guard on startColor ==
     * null only install their own defaults the first time, so the colours a case uses depend on
     * which cases ran before it.
     */
    protected a_2 startColor;
    protected a_2 endColor;
    /**
     * Carries the peak colour between setPattern calls: each call starts its local peakColor from
     * this field and writes the local back at the end.
     */
    protected a_2 colorMid;
    public float rowStep;
    /**
     * Passed as the level argument of onBarSpawned during a reset pass.
     */
    public int currentStage;
    public float barOffset;
    public float lightOffset;
    public float lightSpacing;
    public float lightScale;
    public int colorIndex;
    /**
     * Base unit for almost every duration setPattern builds. Patterns that mix beatTime and
     * barLength assume the two were set consistently, for example barLength 2.0 with beatTime 0.5.
     */
    public float beatTime;
    /**
     * Copied into setPattern's barTime, used for the rotateLights span, and read once when
     * resetBarCounter builds its timer.
     */
    public float barLength;
    protected float bpm;
    protected org.andengine.b.b.c.b_2 fadeTimer;
    public boolean debugMode;
    public boolean flipped;
    public boolean waveEnabled;
    protected org.andengine.b.b.d_2 spawnUpdater;
    protected org.andengine.b.b.d_2 fxUpdater;
    /**
     * Index of the next flashTimers entry flashNext will apply. It starts at 0 and only grows.
     */
    protected int flashIndex;
    /**
     * Index of the next bgFxTimers entry bgFxNext will apply. It starts at 0 and only grows.
     */
    protected int bgFxIndex;
    /**
     * Read by flashNext at flashIndex for a color and a position; it must hold an entry for every
     * flashNext call made.
     */
    protected SpriteTemplate[] flashTimers;
    protected SpriteDefinition[] bgFxTimers;
    /**
     * Must be created by onSceneChanged: createParticles passes particleBatch to particleLayer.d,
     * and bgFxNext calls O() and a() on it.
     */
    protected org.andengine.c.d.b_2 particleLayer;
    /**
     * Used only by flashNext, which clears it with O(), calls a(true), then applies the current
     * flashTimers entry's color and position.
     */
    public org.andengine.c.d.b_2 flashLayer;
    public org.andengine.c.d.b_2 foregroundLayer;
    protected org.andengine.c.a_2 screenArea;
    /**
     * Sets both the recycle line (-columnHeight/2) and the height a bar must exceed, sceneHeight +
     * columnHeight/2, before it can take the checkpoint flash. It must be set by onSceneChanged,
     * since createFlashSprites reads it.
     */
    public float columnHeight;
    protected i[] rowModifiers;
    /**
     * Indexed [slot][light]. setPattern fills one row and playPattern hands that row to every bar.
     * Each row must be allocated before setPattern writes to it.
     */
    protected i[][] lightPatterns;
    /**
     * Particles handed out by the spawn timer and not yet expired. particleHandler walks it every
     * time it runs.
     */
    public LinkedList<MovingSprite> activeParticles;
    public org.andengine.b.b.c.b_2 particleTimer;
    public org.andengine.b.b.d_2 particleHandler;
    public org.andengine.c.d.b_2 rightLayer;
    public org.andengine.c.d.b_2 leftLayer;
    /**
     * The spawn timer gives each new particle colorLight or colorDark with equal odds, so both
     * must be set before it first fires.
     */
    protected a_2 colorLight;
    protected a_2 colorDark;
    /**
     * Private counter shown by barCountText. resetBarCounter sets it to 1 and barTimer adds one
     * each time it fires.
     */
    private int barCount;
    protected float elapsed;
    protected int phase;
    public boolean started;
    /**
     * Lets the splash be passed to scene.d on recycling, unless soundMuted is also set.
     */
    public boolean dropEnabled;
    protected org.andengine.b.b.d_2 barUpdater;
    protected org.andengine.b.b.c.b_2 idleTimer;
    /**
     * Replaced on each resetBarCounter call, which also passes the new timer to scene.a.
     */
    protected org.andengine.b.b.c.b_2 barTimer;
    protected org.andengine.c.h.b_2 colorTimerText;
    protected org.andengine.c.h.b_2 fxIndexText;
    /**
     * Created by createDebugTexts at y 620, then moved to y 350 by resetBarCounter. It is null
     * unless debugMode was set during onSceneChanged.
     */
    protected org.andengine.c.h.b_2 barCountText;
    protected org.andengine.c.h.b_2 flashIndexText;
    protected org.andengine.c.h.b_2 backgroundFxText;
    public org.andengine.c.h.b_2 playerSpeedText;
    public org.andengine.c.h.b_2 enemySpeedText;
    public int stageNumber;
    public boolean stageSaved;
    public boolean hasReachedEnd;
    public int powerUpState;
    public boolean collisionsEnabled = true;
    /**
     * One Shape per bar. Built by onGameReset, then attached to the scene by attachColumns. Its
     * length sets how many bars updateBars moves and how beatCounter wraps.
     */
    public Shape[] columns;
    /**
     * Indexed [light][bar]. cellSprites[0][0] must exist, since tile and layer code read it.
     */
    public com.a.a.a.a.a.b.a_2[][] cellSprites;
    public org.andengine.c.g.a.c_2[] rowSprites;
    /**
     * Built by createParticles and handed to particleLayer. The spawn timer adds each new particle
     * here while the J() against c() check allows.
     */
    public org.andengine.c.g.a.c_2 particleBatch;
    /**
     * Read once, when createParticles builds particleTimer. onSceneChanged must set it, since a
     * later change has no effect on that timer.
     */
    protected float spawnInterval;
    /**
     * Scratch list for particleHandler. Expired particles are collected here during the walk,
     * removed from activeParticles after it, then the list is cleared.
     */
    public LinkedList<MovingSprite> expiredParticles = new LinkedList<>();
    /**
     * Shared by the particle spawns, the tile pick, rotateRows and randomizeRows. Bar positions,
     * speeds and the splash draw from rowRandom instead.
     */
    protected Random random = new Random();
    /**
     * Four slots, filled only by the flipped branch of attachColumns. When flipped is false they
     * stay null.
     */
    public org.andengine.c.a.a_2[] overlays = new org.andengine.c.a.a_2[4];
    /**
     * Field initialisers run before the constructor body, so resources, engine, activity and
     * vertexManager are already available inside onSceneChanged.
     */
    protected ResourceManager resources = ResourceManager.getInstance();
    protected e_2 vertexManager = resources.vertexBufferManager;
    protected GameActivity activity = resources.activity;
    protected org.andengine.b.a_2 engine = resources.engine;
    /**
     * Assigned first in the constructor, since the camera size and every hook read it.
     */
    protected BaseScene scene;
    public float speedMultiplier;
    public boolean glowEnabled;
    /**
     * When set, updateBars also drives each bar's h() value and overwrites the lights' sway, so it
     * takes over from the enabled-bar wave.
     */
    public boolean pulseBars;
    public boolean hideSplash;
    /**
     * Copied from the camera before onSceneChanged runs, so a subclass can size things from it
     * there.
     */
    protected float sceneWidth;
    protected float sceneHeight;
    /**
     * Set to 0 by the constructor after createParticles, so any value onSceneChanged wrote is
     * replaced before onGameReset runs.
     */
    public int laneIndex;
    /**
     * Used only inside barUpdater's recycle branch, for bar speed and direction, x jitter and
     * splash choices.
     */
    protected Random rowRandom;

    public BarScene(BaseScene scene) {
        // this.scene is set first because the camera size copied below and every hook called
        // afterwards read it.
        this.scene = scene;
        // These defaults are set before onSceneChanged, so onSceneChanged can override them.
        speedMultiplier = 1.0F;
        glowEnabled = false;
        pulseBars = false;
        hideSplash = false;
        sceneWidth = this.scene.cameraWidth;
        sceneHeight = this.scene.cameraHeight;
        // onSceneChanged runs before anything below reads the fields it sets: columnHeight, jitterRange,
        // cellSprites, flipped, debugMode, spawnInterval, gameSpeed and particleLayer. It
        // runs inside the base constructor, before any field initialisers a subclass declares. So
        // a subclass field that has an initialiser is reset to that value after onSceneChanged returns.
        onSceneChanged(this.scene);
        // Runs after onSceneChanged, so spacings must already be set and non-empty. An empty array
        // throws ArrayIndexOutOfBoundsException here, in the middle of construction.
        trackLength = spacings[spacings.length - 1];
        resources.music.a(false);
        // createParticles passes particleBatch to particleLayer, so onSceneChanged must have created
        // particleLayer by now. spawnInterval must also be set already, because the timer
        // takes it once here.
        createParticles();
        // Runs after createParticles and before onGameReset, so onGameReset always sees lane 0.
        laneIndex = 0;
        // attachColumns and createFlashSprites both read what onGameReset builds. columns and cellSprites must
        // exist after this call, and columnHeight must be set.
        onGameReset();
        // Empty here. It runs after onGameReset and before attachColumns, so an override can still
        // adjust columns or cellSprites before they are passed to the scene.
        onStart();
        // Reads flipped, set during onSceneChanged, and needs the columns and cellSprites from
        // onGameReset. In the flipped case it also needs cellSprites[0][0].
        attachColumns();
        createFlashSprites();
        // Only builds barUpdater. The handler does its work when something calls its a_ method,
        // which reads the fields set by all the steps above.
        updateBars();
        // The debug texts exist only when debugMode is set during onSceneChanged. Anything that
        // writes to them, resetBarCounter included, needs this flag on.
        if (debugMode) {
            createDebugTexts();
        }
        // rowRandom is created last, so nothing called from the constructor may use it. barUpdater
        // reads it only when it runs, which is after construction.
        rowRandom = new Random();
    }

    public void onStart() {}

    /**
     * Builds the two checkpoint sprites and titleSprite. None of them is attached here: updateBars
     * later passes flashSprite and glowSprite to a bar's d() when a checkpoint is pending.
     */
    protected void createFlashSprites() {
        // columnHeight must already be set, since both sprites are placed at half of it.
        flashSprite = new com.a.a.a.a.a.b.b_2(360.0F, columnHeight / 2.0F, resources.starRegion, vertexManager);
        flashSprite.a(1.0F, 1.0F, 0.0F);
        glowSprite = new org.andengine.c.g.d_2(360.0F, columnHeight / 2.0F, resources.bgGlowRegion, vertexManager);
        glowSprite.a(1.0F, 1.0F, 0.0F);
        // additive blending (GL_SRC_ALPHA, GL_ONE)
        glowSprite.a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
        flashing = false;
        // titleSprite is placed from flashSprite's z(), so flashSprite has to be built first.
        titleSprite = new org.andengine.c.g.d_2(flashSprite.z() / 2.0F, 200.0F, resources.checkpointTextRegion,
                vertexManager);
    }

    /**
     * particleHandler calls this once for each particle it has just listed in expiredParticles.
     */
    protected void recycleParticle(MovingSprite particle) {
        particlePool.c(particle);
    }

    /**
     * Serves the spawn timer; the pool used is whichever one the last createParticles call stored
     * in the static field.
     */
    protected MovingSprite obtainParticle() {
        return particlePool.e();
    }

    /**
     * Builds the particle machinery in order: batch, screen area, pool, timer and expiry handler.
     * The pool must exist before the timer's callback can run, and particleLayer must exist before
     * the batch is passed to it.
     */
    public void createParticles() {
        particleBatch = new org.andengine.c.g.a.c_2(0.0F, 0.0F, resources.uiAtlas, 200, vertexManager) {
            @Override
            protected boolean a() {
                return false;
            }

            @Override
            protected void a(float elapsedSeconds) {
                super.a(elapsedSeconds);
                f<org.andengine.c.b_2> children = this.aE;
                if (children != null) {
                    int size = children.size();
                    for (int index = 0; index < size; index++) {
                        a((org.andengine.c.g.d_2) children.get(index));
                    }
                    f();
                }
            }
        };
        // A rectangle centred on the scene and as large as it. A 720 x 1280 scene gives centre
        // (360, 640) with size 720 x 1280.
        screenArea = new org.andengine.c.a_2(sceneWidth / 2.0F, sceneHeight / 2.0F, sceneWidth, sceneHeight);
        // A new pool on each call. Particles obtained from the previous pool are recycled into
        // this one if they expire later.
        particlePool = new MovingSpritePool(resources.particleRegion);
        // A gameSpeed left at 0 by onSceneChanged becomes 1, so particles still move.
        if (gameSpeed == 0.0F) {
            gameSpeed = 1.0F;
        }
        activeParticles = new LinkedList<>();
        // spawnInterval is read once, here. Each callback obtains one particle, colours it, sizes
        // it, gives it a speed and an x and y, then offers it to the batch.
        particleTimer = new org.andengine.b.b.c.b_2(spawnInterval, true, new org.andengine.b.b.c.a_2() {
            @Override
            public void a(org.andengine.b.b.c.b_2 timer) {
                // The particle joins activeParticles before anything else is set, so
                // particleHandler tracks it even if the batch later refuses it.
                MovingSprite particle = obtainParticle();
                activeParticles.add(particle);
                particle.b(false);
                if (random.nextInt(2) == 0) {
                    particle.b(colorLight);
                } else {
                    particle.b(colorDark);
                }
                particle.k(0.5F);
                // size lies in [0.5, 1.0). The value passed to i() is then (0.8 * size^3 + 0.01) *
                // 2: size 0.5 gives 0.22 and size 0.9 gives about 1.19.
                float size = random.nextFloat() * 0.5F + 0.5F;
                particle.i((size * (size * size) * 0.8F + 0.01F) * 2.0F);
                // Speed grows with the cube of halfScale. halfScale 0.5 gives 0.5 * 2 + 1.5 = 2.5
                // before gameSpeed multiplies it.
                float halfScale = particle.C() / 2.0F;
                // larger particles move faster
                particle.speed = (halfScale * (8.0F * halfScale * halfScale) + 1.5F) * gameSpeed;
                // x is drawn from [-120, sceneWidth + 120), so particles can start up to 120 past
                // either side. For a 720 wide scene that is [-120, 840). y is sceneHeight plus
                // half of A().
                particle.b(-120.0F + random.nextFloat() * (sceneWidth + 240.0F), sceneHeight + particle.A() / 2.0F);
                // The particle is added to the batch only while J() is below c(). Otherwise it
                // stays in activeParticles without being passed to particleBatch.
                if (particleBatch.J() < particleBatch.c()) {
                    particleBatch.b(particle);
                }
            }
        });
        // Same blend pair as glowSprite.
        particleBatch.a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
        particleLayer.d(particleBatch);
        // Runs the expiry check on every call. The removal from activeParticles happens after the
        // loop because removing from a LinkedList inside a for-each loop throws
        // ConcurrentModificationException.
        particleHandler = new org.andengine.b.b.d_2() {
            @Override
            public void a_(float elapsedSeconds) {
                for (MovingSprite particle : activeParticles) {
                    // The threshold -A()/2 mirrors the spawn height, which is A()/2 past
                    // sceneHeight.
                    if (particle.y() <= -particle.A() / 2.0F) {
                        expiredParticles.add(particle);
                        recycleParticle(particle);
                    }
                }
                activeParticles.removeAll(expiredParticles);
                expiredParticles.clear();
            }

            @Override
            public void o_() {}
        };
    }

    /**
     * barCountText is written straight away, so the debug texts must exist. The repeating timer
     * then advances the count once per barLength.
     */
    protected void resetBarCounter() {
        // The count restarts at 1 on every call, and the text is rewritten at once.
        barCount = 1;
        barCountText.a("bar count: " + barCount);
        // The x is worked out after the text is set, so it uses z() for the new text rather than
        // the old one.
        barCountText.b(20.0F + barCountText.z() / 2.0F, 350.0F);
        org.andengine.b.b.c.a_2 callback = new org.andengine.b.b.c.a_2() {
            @Override
            public void a(org.andengine.b.b.c.b_2 timer) {
                // Each time barTimer fires, the count goes up by one and the text is rewritten and
                // placed again, in the same order as above.
                barCount++;
                barCountText.a("bar count: " + barCount);
                barCountText.b(20.0F + barCountText.z() / 2.0F, 350.0F);
            }
        };
        // barLength is read once, here. Changing it later does not change this timer's interval.
        barTimer = new org.andengine.b.b.c.b_2(barLength, true, callback);
        // Each call makes a new timer and passes it to scene.a. The field keeps only the newest,
        // and the timers passed earlier are not removed here.
        scene.a(barTimer);
    }

    public void updateBars() {
        // Each call replaces barUpdater with a new handler. The handler uses no elapsedSeconds:
        // bars move by offsetY and advance state by 1 per call, so motion is counted in updates,
        // not seconds.
        barUpdater = new org.andengine.b.b.d_2() {
            @Override
            public void a_(float elapsedSeconds) {
                // Runs once per update for every bar. A bar keeps moving while its y stays above
                // -columnHeight/2. Once it drops to that line or below, it is recycled in the else
                // branch.
                for (int index = 0; index < columns.length; index++) {
                    // A pending flash is handed to the bar numbered activity.checkpointLane, and only
                    // while that bar sits above sceneHeight + columnHeight/2. Clearing checkpointPending
                    // below means this happens once per request, however many frames the condition
                    // holds.
                    if (activity.checkpointPending && index == activity.checkpointLane
                            && columns[index].y() > sceneHeight + columnHeight / 2.0F) {
                        // If u() is true for either sprite, K() is called on it before it is
                        // passed to the new bar's d().
                        if (flashSprite.u()) {
                            flashSprite.K();
                        }
                        if (glowSprite.u()) {
                            glowSprite.K();
                        }
                        // i(1) on flashSprite and k(0) on glowSprite run before both are passed to
                        // the bar, so every checkpoint starts from the same values.
                        flashSprite.i(1.0F);
                        glowSprite.k(0.0F);
                        // Both sprites go to the same bar's d(), so they follow that bar as it
                        // moves.
                        columns[index].d(flashSprite);
                        columns[index].d(glowSprite);
                        flashing = false;
                        activity.checkpointPending = false;
                        // Starts a reset pass. Each of the next columns.length recyclings calls
                        // onBarSpawned once, and the one after that ends the pass. With 5 bars,
                        // recyclings 1 to 5 call the hook and the sixth only clears resetting.
                        pendingSpawn = true;
                        // Only pendingSpawn and spawnCount are reset here. currentStage is left as
                        // it is and is passed to every onBarSpawned call of the pass.
                        spawnCount = 0;
                    }
                    if (columns[index].y() > -columnHeight / 2.0F) {
                        // offsetY, the scroll speed onGameTick sets, lowers y by that amount per update.
                        columns[index].e(columns[index].y() - columns[index].getOffsetY());
                        // state is the phase of all three sine terms below, so it must rise before
                        // they are computed. A recycle later resets it to the bar's new x.
                        columns[index].state++;
                        if (columns[index].visible) {
                            // Here offsetX divides the phase. With offsetX 3 and state 450, the
                            // angle is 450π / 900 = π/2, so x = sceneWidth / 2 + 200, which is 560
                            // for a 720 wide scene. A negative offsetX reverses the sway.
                            columns[index].d((float) (sceneWidth / 2.0F + 200.0
                                    * Math.sin(columns[index].state * Math.PI / (300.0F * columns[index].getOffsetX()))));
                        }
                        if (columns[index].enabled) {
                            for (int light = 0; light < cellSprites.length; light++) {
                                // Here offsetX multiplies the phase instead. With offsetX 2 and
                                // state 75, the angle is 75π / 300 × 2 = π/2, so every light on
                                // the bar gets waveAmplitude.
                                cellSprites[light][index].j((float) (waveAmplitude
                                        * Math.sin(columns[index].state * Math.PI / 300.0 * columns[index].getOffsetX())));
                            }
                        }
                        if (pulseBars) {
                            // h() swings between 0.75 and 1.25. This block runs after the
                            // enabled-bar wave, so when both are on, its j() values replace the
                            // wave's for that update.
                            columns[index].h((float) (1.0
                                    + 0.25 * Math.sin(columns[index].state * Math.PI / 300.0 * columns[index].getOffsetX())));
                            for (int light = 0; light < cellSprites.length; light++) {
                                // Lights in the first half get +15 × sin and those in the second
                                // half get -15 × sin, so the two halves swing opposite ways. The
                                // phase divisor 150 makes this term run at twice the rate of the
                                // enabled-bar wave.
                                if (light < cellSprites.length / 2) {
                                    cellSprites[light][index].j((float) (15.0 * Math.sin(columns[index].state * Math.PI
                                            / 150.0 * columns[index].getOffsetX())));
                                } else {
                                    cellSprites[light][index].j((float) (-15.0 * Math.sin(columns[index].state * Math.PI
                                            / 150.0 * columns[index].getOffsetX())));
                                }
                            }
                        }
                    } else {
                        // the bar has left the screen: reset it below the last one
                        if (pendingSpawn) {
                            // spawnCount counts recyclings during a pass. It is not tied to which
                            // bar index is recycled, so the same bar can be reset twice if it
                            // recycles twice within the pass.
                            if (spawnCount < columns.length) {
                                // onBarSpawned runs before the restack below. Any y, x, offsetX or
                                // state it sets on this bar is overwritten a few lines later.
                                onBarSpawned(index, currentStage);
                                spawnCount++;
                            } else {
                                // The call after the pass's last onBarSpawned only clears the
                                // flag; that recycling gets no hook call.
                                pendingSpawn = false;
                            }
                        }
                        // The count comes from cellSprites[0][0].l() alone, so every light is
                        // assumed to share it. With l() of 4, a single draw from 0 to 3 is given
                        // to all lights of the target bar.
                        if (cellSprites[0][0].l() > 1) {
                            int tile = random.nextInt(cellSprites[0][0].l());
                            for (int light = 0; light < cellSprites.length; light++) {
                                // beatCounter % columns.length picks the target bar for this and the
                                // next few changes, not index. The two agree only while bars leave
                                // in index order starting from bar 0.
                                cellSprites[light][beatCounter % columns.length].a(tile);
                            }
                        }
                        if (columns[index].dead) {
                            // tilting is read from the bar being recycled (index). The tilt itself
                            // lands on bar beatCounter % columns.length.
                            shiftColumn(beatCounter % columns.length);
                        }
                        if (shiftRows) {
                            // shiftRows tilts the whole target bar by an angle bounded by
                            // barTiltRange, drawn by rotateColumn.
                            rotateColumn(beatCounter % columns.length);
                        }
                        if (rotateRows) {
                            // A 50/50 draw sets every light of the target bar to f(180) or f(0),
                            // so all the lights of one bar match.
                            if (random.nextInt(2) == 1) {
                                for (int light = 0; light < cellSprites.length; light++) {
                                    cellSprites[light][beatCounter % columns.length].f(180.0F);
                                }
                            } else {
                                for (int light = 0; light < cellSprites.length; light++) {
                                    cellSprites[light][beatCounter % columns.length].f(0.0F);
                                }
                            }
                        }
                        // Half the recyclings do nothing here. In the other half, each light at y
                        // exactly 150 moves to -50 and each at -50 moves to 150. The test uses
                        // exact float equality, so a light at any other y, even off by a rounding
                        // step, is left alone.
                        if (randomizeRows && random.nextInt(2) == 1) {
                            for (int light = 0; light < cellSprites.length; light++) {
                                if (cellSprites[light][beatCounter % columns.length].y() == 150.0F) {
                                    cellSprites[light][beatCounter % columns.length].e(-50.0F);
                                } else if (cellSprites[light][beatCounter % columns.length].y() == -50.0F) {
                                    cellSprites[light][beatCounter % columns.length].e(150.0F);
                                }
                            }
                        }
                        // Incremented after every change keyed on beatCounter, so all of them hit
                        // the same bar. The next recycling targets the next bar: with 4 bars, a
                        // count of 6 picks bar 2 and then 7 picks bar 3.
                        beatCounter++;
                        if (index == 0) {
                            // Bars earlier in the loop have already moved this update, so bar
                            // index - 1 is read at its new y. For bar 0 the last bar has not moved
                            // yet. With 4 bars, rowSpacing 300 and bar 3 at 700, bar 0 goes to
                            // 1000.
                            columns[index].e(columns[columns.length - 1].y() + rowSpacing);
                        } else {
                            columns[index].e(columns[index - 1].y() + rowSpacing);
                        }
                        // speedFactor lies in [0, 1), so |offsetX| lies in [speedBase, speedBase +
                        // speedRange). With speedBase 2, speedRange 3 and factor 0.5, offsetX is
                        // 3.5 or -3.5.
                        float speedFactor = rowRandom.nextFloat();
                        int direction = rowRandom.nextInt(2);
                        // nextInt(2) yields only 0 or 1, so exactly one of the two setOffsetX
                        // branches runs.
                        if (direction == 0) {
                            columns[index].setOffsetX(speedRange * speedFactor + speedBase);
                        }
                        if (direction == 1) {
                            columns[index].setOffsetX(-(speedFactor * speedRange + speedBase));
                        }
                        if (rowRandom.nextInt(2) == 0) {
                            // The offset is drawn from 0 to jitterRange - 1 and added or
                            // subtracted with equal odds. With jitterRange 100 and a 720 wide
                            // scene, x lands between 261 and 459.
                            columns[index].d(sceneWidth / 2.0F + rowRandom.nextInt(jitterRange));
                        } else {
                            columns[index].d(sceneWidth / 2.0F - rowRandom.nextInt(jitterRange));
                        }
                        // The phase restarts from the new x, so the first sway values after a
                        // recycle depend on where the bar landed. An x of 417 gives state 417.
                        columns[index].state = (int) columns[index].x();
                        // Tried on about half the recyclings, and only while splash.u() is false,
                        // so a splash for which u() is true is left where it is.
                        if (splashEnabled && !splash.u() && rowRandom.nextInt(100) < 50) {
                            if (rowRandom.nextInt(2) == 0) {
                                splash.d(sceneWidth / 2.0F + rowRandom.nextInt(jitterRange));
                            } else {
                                splash.d(sceneWidth / 2.0F - rowRandom.nextInt(jitterRange));
                            }
                            // The splash sits halfway between this bar's new y and the next
                            // stacking position. A bar at 1000 with rowSpacing 300 puts it at
                            // 1150.
                            splash.e(columns[index].y() + rowSpacing / 2);
                            if (splashType == 0) {
                                splash.a(rowRandom.nextInt(5));
                            } else if (splashType == 1) {
                                int tile = rowRandom.nextInt(2) + 1;
                                splash.a(tile);
                            } else if (splashType == 2) {
                                // choice 0 gives 0, while 1 and 2 become 2 and 3, so value 1 never
                                // occurs for splashType 2.
                                int choice = rowRandom.nextInt(3);
                                if (choice == 0) {
                                    splash.a(0);
                                } else {
                                    splash.a(choice + 1);
                                }
                            }
                            // i(1) is set whether or not the splash is then passed to the scene.
                            splash.i(1.0F);
                            // The splash is positioned and tiled even when it is not passed to the
                            // scene. soundMuted overrides dropEnabled.
                            if (dropEnabled && !soundMuted) {
                                scene.d(splash);
                            }
                        }
                    }
                }
            }

            @Override
            public void o_() {}
        };
    }

    /**
     * Empty default. barIndex is the bar being recycled and level is currentStage. It runs only
     * during a reset pass, before the bar is restacked.
     */
    public void onBarSpawned(int barIndex, int level) {}

    /**
     * Both branches give every bar its lights. The mirrored branch also builds leftLayer,
     * rightLayer and the four overlays. cellSprites[light].length must not exceed columns.length, since it
     * indexes bars.
     */
    public void attachColumns() {
        // index is only used by the final loop, which passes every bar to the scene after its
        // lights are attached.
        int index = 0;
        if (!flipped) {
            for (int light = 0; light < cellSprites.length; light++) {
                for (int bar = 0; bar < cellSprites[light].length; bar++) {
                    // Each light is passed to its own bar's d(), so a bar owns one sprite from
                    // every row of cellSprites.
                    columns[bar].d(cellSprites[light][bar]);
                }
            }
        } else {
            // rightLayer x = 540 + sideMargin - w/2 and leftLayer x = 180 - sideMargin + w/2,
            // where w = cellSprites[0][0].z(). The two always sum to 720, so they sit symmetrically
            // about x = 360.
            rightLayer = new org.andengine.c.d.b_2(540.0F + sideMargin - cellSprites[0][0].z() / 2.0F, 50.0F, 360.0F, 240.0F,
                    vertexManager);
            // With sideMargin 20 and a light width of 100, rightLayer sits at 540 + 20 - 50 = 510
            // and leftLayer at 180 - 20 + 50 = 210.
            leftLayer = new org.andengine.c.d.b_2(180.0F - sideMargin + cellSprites[0][0].z() / 2.0F, 50.0F, 360.0F, 240.0F,
                    vertexManager);
            // Both layers get the same j(-35) value, so they stay level with each other.
            rightLayer.j(-35.0F);
            leftLayer.j(-35.0F);
            // All four overlays are built identically, 720 by 200 at (360, 50). Only the flipped
            // branch fills the array.
            overlays[0] = new org.andengine.c.a.a_2(360.0F, 50.0F, 720.0F, 200.0F);
            overlays[1] = new org.andengine.c.a.a_2(360.0F, 50.0F, 720.0F, 200.0F);
            overlays[2] = new org.andengine.c.a.a_2(360.0F, 50.0F, 720.0F, 200.0F);
            overlays[3] = new org.andengine.c.a.a_2(360.0F, 50.0F, 720.0F, 200.0F);
            for (int light = 0; light < cellSprites.length; light++) {
                for (int bar = 0; bar < cellSprites[light].length; bar++) {
                    columns[bar].d(cellSprites[light][bar]);
                }
            }
        }
        // The bars are passed to the scene only after their lights are attached, in index order.
        for (; index < columns.length; index++) {
            scene.d(columns[index]);
        }
    }

    /**
     * A new Random per call, independent of random and rowRandom. The angle lies strictly between
     * -barTiltRange and barTiltRange: with a range of 10, a draw of 0.3 gives 3 or -3.
     */
    protected void rotateColumn(int barIndex) {
        Random generator = new Random();
        float angle = generator.nextInt(2) == 0 ? generator.nextFloat() * barTiltRange : -generator.nextFloat() * barTiltRange;
        // The angle is applied to the bar through f(), unlike shiftColumn, which applies its angle
        // to each light through j().
        columns[barIndex].f(angle);
    }

    /**
     * Every light of the bar gets the same angle, drawn from (-waveAmplitude, waveAmplitude).
     */
    protected void shiftColumn(int barIndex) {
        Random generator = new Random();
        // With waveAmplitude 20 and a draw of 0.25, every light of the bar gets 5 or -5. A new
        // Random is made on each call.
        float angle = generator.nextInt(2) == 0 ? generator.nextFloat() * waveAmplitude
                : -generator.nextFloat() * waveAmplitude;
        float roll = generator.nextInt();
        for (int light = 0; light < cellSprites.length; light++) {
            cellSprites[light][barIndex].j(angle);
        }
        if (flipped) {}
    }

    /**
     * Each text is first placed at x = 0, then moved so x = z() + 20. The y values run from 500 to
     * 860 in steps of 60. resetBarCounter later moves barCountText to y 350.
     */
    public void createDebugTexts() {
        // The seven texts are all built at x 0, each with 80 as the capacity argument and an
        // initial label, then moved below once z() is known for that label.
        colorTimerText = new org.andengine.c.h.b_2(0.0F, 160.0F, resources.robotoFont, "color timer: ", 80,
                vertexManager);
        fxIndexText = new org.andengine.c.h.b_2(0.0F, 200.0F, resources.robotoFont, "fx index: ", 80,
                vertexManager);
        barCountText = new org.andengine.c.h.b_2(0.0F, 240.0F, resources.robotoFont, "bar count: ", 80,
                vertexManager);
        playerSpeedText = new org.andengine.c.h.b_2(0.0F, 280.0F, resources.robotoFont, "player X Speed: ", 80,
                vertexManager);
        enemySpeedText = new org.andengine.c.h.b_2(0.0F, 320.0F, resources.robotoFont, "enemy Y Speed: ", 80,
                vertexManager);
        flashIndexText = new org.andengine.c.h.b_2(0.0F, 360.0F, resources.robotoFont, "Splash Array Index: ", 80,
                vertexManager);
        // flashIndexText and backgroundFxText are both built at y 360, but the moves below
        // separate them to 800 and 860.
        backgroundFxText = new org.andengine.c.h.b_2(0.0F, 360.0F, resources.robotoFont, "BG FX Timer Array Index: ", 80,
                vertexManager);
        colorTimerText.b(colorTimerText.z() + 20.0F, 500.0F);
        fxIndexText.b(fxIndexText.z() + 20.0F, 560.0F);
        barCountText.b(barCountText.z() + 20.0F, 620.0F);
        playerSpeedText.b(playerSpeedText.z() + 20.0F, 680.0F);
        enemySpeedText.b(enemySpeedText.z() + 20.0F, 740.0F);
        flashIndexText.b(flashIndexText.z() + 20.0F, 800.0F);
        backgroundFxText.b(backgroundFxText.z() + 20.0F, 860.0F);
        // The texts are passed to the scene in the order they were built.
        scene.d(colorTimerText);
        scene.d(fxIndexText);
        scene.d(barCountText);
        scene.d(playerSpeedText);
        scene.d(enemySpeedText);
        scene.d(flashIndexText);
        scene.d(backgroundFxText);
    }

    /**
     * Builds the light modifiers of the given pattern into the given slot.
     */
    public void setPattern(int pattern, int slot) {
        // Local copies of cellSprites and barLength. peakColor starts as colorMid and is written
        // back to colorMid at the end, so any case that leaves it alone keeps the previous peak.
        com.a.a.a.a.a.b.a_2[][] lights = cellSprites;
        float barTime = barLength;
        a_2 peakColor = colorMid;
        // slot selects which row of lightPatterns is written. That row needs at least
        // lights.length entries. Patterns that write fixed indices (10, 11, 12, 25, 28, 30, 31)
        // need 32. palette must hold at least 4 colours. Any light a case does not assign keeps
        // the entry left in this slot by an earlier build, and playPattern skips only nulls.
        switch (pattern) {
            // Every light gets a lone c_2(barTime) and nothing else. The slot still holds one
            // entry per light, so playPattern has something to hand over for each.
            case -1:
                for (int light = 0; light < lights.length; light++) {
                    lightPatterns[slot][light] = new c_2(barTime);
                }
                break;
            // Every light shares one layout. Its durations add to 2 × barTime / 4 + 2 × (barTime -
            // beatTime): with barTime 2 and beatTime 0.5 that is 1 + 3 = 4.
            case 0:
                for (int light = 0; light < lights.length; light++) {
                    lightPatterns[slot][light] = new j(new p(new b_2(barTime / 4.0F, palette[0], palette[2]),
                            new c_2(barTime - beatTime), new b_2(barTime / 4.0F, palette[0], palette[1]),
                            new c_2(barTime - beatTime)));
                }
                break;
            // The leading c_2 mirrors about the centre. With 32 lights, light 3 and light 28 both
            // get 3 × barTime / 32, lights 0 and 31 get 0, and lights 15 and 16 get 15 × barTime /
            // 32. The inner durations add to 4 × barTime.
            case 1:
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        lightPatterns[slot][light] = new p(new c_2((lights.length / 2 - (light - lights.length / 2) - 1)
                                * (barTime / 32.0F)),
                                new j(new p(new b_2(beatTime * 2.0F, palette[1], palette[3]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[3], palette[2]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[2], palette[0]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[0], palette[1]),
                                new c_2(barTime - beatTime * 2.0F))));
                    } else {
                        lightPatterns[slot][light] = new p(new c_2(light * (barTime / 32.0F)),
                                new j(new p(new b_2(beatTime * 2.0F, palette[1], palette[3]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[3], palette[2]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[2], palette[0]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[0], palette[1]),
                                new c_2(barTime - beatTime * 2.0F))));
                    }
                }
                break;
            // Same mirror as case 1 but stepped in whole beats: with 32 lights, light 11 and light
            // 20 both wait 11 × beatTime. The inner durations add to 32 × beatTime.
            case 2:
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        lightPatterns[slot][light] = new p(new c_2((lights.length / 2 - (light - lights.length / 2 + 1)) * beatTime),
                                new j(new p(new b_2(beatTime, palette[1], palette[3]),
                                new c_2(15.0F * beatTime), new b_2(beatTime, palette[2], palette[0]),
                                new c_2(15.0F * beatTime))));
                    } else {
                        lightPatterns[slot][light] = new p(new c_2(light * beatTime),
                                new j(new p(new b_2(beatTime, palette[1], palette[3]),
                                new c_2(15.0F * beatTime), new b_2(beatTime, palette[2], palette[0]),
                                new c_2(15.0F * beatTime))));
                    }
                }
                break;
            // With 32 lights, lights.length / 2 is 16, so lights 15 and 16 get the barTime entry.
            // Every other light gets a 4 × barTime entry whose two palette arguments are both
            // palette[2].
            case 3:
                for (int light = 0; light < lights.length; light++) {
                    if (light == 15 || light == lights.length / 2) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(barTime, palette[1], palette[3]))));
                    } else {
                        lightPatterns[slot][light] = new j(new p(new b_2(barTime * 4.0F, palette[2], palette[2])));
                    }
                }
                break;
            // The parity test flips at the centre. In the first half odd lights start with
            // palette[3], and in the second half even lights do, so with 32 lights 15 and 16
            // match, as do 14 and 17.
            case 4:
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        if (light % 2 != 1) {
                            lightPatterns[slot][light] = new p(new j(new p(new b_2(barTime, palette[3], palette[1]),
                                    new b_2(barTime, palette[1], palette[3]))));
                        } else {
                            lightPatterns[slot][light] = new p(new j(new p(new b_2(barTime, palette[1], palette[3]),
                                    new b_2(barTime, palette[3], palette[1]))));
                        }
                    } else if (light % 2 != 0) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(barTime, palette[3], palette[1]),
                                new b_2(barTime, palette[1], palette[3]))));
                    } else {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(barTime, palette[1], palette[3]),
                                new b_2(barTime, palette[3], palette[1]))));
                    }
                }
                break;
            // Every light gets the same pair of 4 × barTime entries, palette[1] and palette[3] in
            // one order and then the other.
            case 5:
                for (int light = 0; light < lights.length; light++) {
                    lightPatterns[slot][light] = new j(new p(new b_2(barTime * 4.0F, palette[1], palette[3]),
                            new b_2(barTime * 4.0F, palette[3], palette[1])));
                }
                break;
            // With 32 lights, lights 15 and 16 get four beatTime and beatTime pairs, 8 × beatTime
            // in all. The rest get four 4 × barTime entries, 16 × barTime in all.
            case 6:
                for (int light = 0; light < lights.length; light++) {
                    if (light == 15 || light == lights.length / 2) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime))));
                    } else {
                        lightPatterns[slot][light] = new j(new p(new b_2(barTime * 4.0F, palette[1], palette[2]),
                                new b_2(barTime * 4.0F, palette[2], palette[0]),
                                new b_2(barTime * 4.0F, palette[1], palette[2]),
                                new b_2(barTime * 4.0F, palette[2], palette[0])));
                    }
                }
                break;
            // The centre pair is as in case 6. Other lights wait (k + 0.5) × beatTime, where k is
            // light in the first half and 31 - light in the second with 32 lights, so lights 14
            // and 17 both wait 14.5 beats. Their inner durations add to 8 × beatTime.
            case 7:
                for (int light = 0; light < lights.length; light++) {
                    if (light == 15 || light == lights.length / 2) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime))));
                    } else if (light >= lights.length / 2) {
                        lightPatterns[slot][light] = new p(new c_2((lights.length / 2 - (light - lights.length / 2 + 1)) * beatTime
                                + 0.5F * beatTime),
                                new j(new p(new b_2(beatTime, palette[3], palette[0]),
                                new c_2(7.0F * beatTime))));
                    } else {
                        lightPatterns[slot][light] = new p(new c_2(light * beatTime + 0.5F * beatTime),
                                new j(new p(new b_2(beatTime, palette[3], palette[0]),
                                new c_2(7.0F * beatTime))));
                    }
                }
                break;
            // Other lights wait 2k beats, with k mirrored as in case 7: with 32 lights, light 14
            // and light 17 both wait 28 × beatTime. The inner durations add to beatTime + 3 + 1 +
            // 3 = 8 × beatTime.
            case 8:
                for (int light = 0; light < lights.length; light++) {
                    if (light == 15 || light == lights.length / 2) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime))));
                    } else if (light >= lights.length / 2) {
                        lightPatterns[slot][light] = new p(new c_2((lights.length / 2 - (light - lights.length / 2 + 1))
                                * (beatTime * 2.0F)),
                                new j(new p(new b_2(beatTime, palette[2], palette[1]),
                                new c_2(3.0F * beatTime), new b_2(beatTime, palette[2], palette[1]),
                                new c_2(3.0F * beatTime))));
                    } else {
                        lightPatterns[slot][light] = new p(new c_2(light * (beatTime * 2.0F)),
                                new j(new p(new b_2(beatTime, palette[2], palette[1]),
                                new c_2(3.0F * beatTime), new b_2(beatTime, palette[2], palette[1]),
                                new c_2(3.0F * beatTime))));
                    }
                }
                break;
            // Only four lights are written with 32 lights: 15 and 16 get 8 × beatTime of entries,
            // and 14 and 17 get a half-beat c_2 followed by one beatTime entry.
            case 9:
                for (int light = 0; light < lights.length; light++) {
                    if (light == 15 || light == lights.length / 2) {
                        lightPatterns[slot][light] = new j(new p(new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime)));
                    } else if (light == 14 || light == lights.length / 2 + 1) {
                        lightPatterns[slot][light] = new p(new c_2(0.5F * beatTime),
                                new j(new p(new b_2(beatTime, palette[3], palette[0]))));
                    }
                }
                break;
            // Lights 12 to 15 hold the same 4 × beatTime layout, but the single b_2 comes 0, 1, 2
            // or 3 beats into it. Lights 19 to 16 repeat that order from the other side, so light
            // 19 matches light 12.
            case 10:
                lightPatterns[slot][12] = new p(new j(new p(new b_2(beatTime, palette[3], palette[0]),
                        new c_2(3.0F * beatTime))));
                lightPatterns[slot][13] = new p(new j(new p(new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                        new c_2(2.0F * beatTime))));
                lightPatterns[slot][14] = new p(new j(new p(new c_2(beatTime * 2.0F),
                        new b_2(beatTime, palette[3], palette[0]), new c_2(1.0F * beatTime))));
                lightPatterns[slot][15] = new p(new j(new p(new c_2(beatTime * 3.0F),
                        new b_2(beatTime, palette[3], palette[0]))));
                lightPatterns[slot][19] = new p(new j(new p(new b_2(beatTime, palette[3], palette[0]),
                        new c_2(3.0F * beatTime))));
                lightPatterns[slot][18] = new p(new j(new p(new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                        new c_2(2.0F * beatTime))));
                lightPatterns[slot][17] = new p(new j(new p(new c_2(beatTime * 2.0F),
                        new b_2(beatTime, palette[3], palette[0]), new c_2(1.0F * beatTime))));
                lightPatterns[slot][16] = new p(new j(new p(new c_2(beatTime * 3.0F),
                        new b_2(beatTime, palette[3], palette[0]))));
                break;
            // The case 10 layout, applied to every group of four. 0–3, 4–7, 8–11 and 12–15 run as
            // 12–15 did, and 16–19, 20–23, 24–27 and 28–31 mirror them, so lights 3 and 28 both
            // get the latest b_2.
            case 11:
                lightPatterns[slot][0] = new p(new j(new p(new b_2(beatTime, palette[3], palette[0]),
                        new c_2(3.0F * beatTime))));
                lightPatterns[slot][1] = new p(new j(new p(new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                        new c_2(2.0F * beatTime))));
                lightPatterns[slot][2] = new p(new j(new p(new c_2(beatTime * 2.0F),
                        new b_2(beatTime, palette[3], palette[0]), new c_2(1.0F * beatTime))));
                lightPatterns[slot][3] = new p(new j(new p(new c_2(beatTime * 3.0F),
                        new b_2(beatTime, palette[3], palette[0]))));
                lightPatterns[slot][4] = new p(new j(new p(new b_2(beatTime, palette[3], palette[0]),
                        new c_2(3.0F * beatTime))));
                lightPatterns[slot][5] = new p(new j(new p(new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                        new c_2(2.0F * beatTime))));
                lightPatterns[slot][6] = new p(new j(new p(new c_2(beatTime * 2.0F),
                        new b_2(beatTime, palette[3], palette[0]), new c_2(1.0F * beatTime))));
                lightPatterns[slot][7] = new p(new j(new p(new c_2(beatTime * 3.0F),
                        new b_2(beatTime, palette[3], palette[0]))));
                lightPatterns[slot][8] = new p(new j(new p(new b_2(beatTime, palette[3], palette[0]),
                        new c_2(3.0F * beatTime))));
                lightPatterns[slot][9] = new p(new j(new p(new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                        new c_2(2.0F * beatTime))));
                lightPatterns[slot][10] = new p(new j(new p(new c_2(beatTime * 2.0F),
                        new b_2(beatTime, palette[3], palette[0]), new c_2(1.0F * beatTime))));
                lightPatterns[slot][11] = new p(new j(new p(new c_2(beatTime * 3.0F),
                        new b_2(beatTime, palette[3], palette[0]))));
                lightPatterns[slot][12] = new p(new j(new p(new b_2(beatTime, palette[3], palette[0]),
                        new c_2(3.0F * beatTime))));
                lightPatterns[slot][13] = new p(new j(new p(new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                        new c_2(2.0F * beatTime))));
                lightPatterns[slot][14] = new p(new j(new p(new c_2(beatTime * 2.0F),
                        new b_2(beatTime, palette[3], palette[0]), new c_2(1.0F * beatTime))));
                lightPatterns[slot][15] = new p(new j(new p(new c_2(beatTime * 3.0F),
                        new b_2(beatTime, palette[3], palette[0]))));
                lightPatterns[slot][19] = new p(new j(new p(new b_2(beatTime, palette[3], palette[0]),
                        new c_2(3.0F * beatTime))));
                lightPatterns[slot][18] = new p(new j(new p(new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                        new c_2(2.0F * beatTime))));
                lightPatterns[slot][17] = new p(new j(new p(new c_2(beatTime * 2.0F),
                        new b_2(beatTime, palette[3], palette[0]), new c_2(1.0F * beatTime))));
                lightPatterns[slot][16] = new p(new j(new p(new c_2(beatTime * 3.0F),
                        new b_2(beatTime, palette[3], palette[0]))));
                lightPatterns[slot][23] = new p(new j(new p(new b_2(beatTime, palette[3], palette[0]),
                        new c_2(3.0F * beatTime))));
                lightPatterns[slot][22] = new p(new j(new p(new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                        new c_2(2.0F * beatTime))));
                lightPatterns[slot][21] = new p(new j(new p(new c_2(beatTime * 2.0F),
                        new b_2(beatTime, palette[3], palette[0]), new c_2(1.0F * beatTime))));
                lightPatterns[slot][20] = new p(new j(new p(new c_2(beatTime * 3.0F),
                        new b_2(beatTime, palette[3], palette[0]))));
                lightPatterns[slot][27] = new p(new j(new p(new b_2(beatTime, palette[3], palette[0]),
                        new c_2(3.0F * beatTime))));
                lightPatterns[slot][26] = new p(new j(new p(new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                        new c_2(2.0F * beatTime))));
                lightPatterns[slot][25] = new p(new j(new p(new c_2(beatTime * 2.0F),
                        new b_2(beatTime, palette[3], palette[0]), new c_2(1.0F * beatTime))));
                lightPatterns[slot][24] = new p(new j(new p(new c_2(beatTime * 3.0F),
                        new b_2(beatTime, palette[3], palette[0]))));
                lightPatterns[slot][31] = new p(new j(new p(new b_2(beatTime, palette[3], palette[0]),
                        new c_2(3.0F * beatTime))));
                lightPatterns[slot][30] = new p(new j(new p(new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                        new c_2(2.0F * beatTime))));
                lightPatterns[slot][29] = new p(new j(new p(new c_2(beatTime * 2.0F),
                        new b_2(beatTime, palette[3], palette[0]), new c_2(1.0F * beatTime))));
                lightPatterns[slot][28] = new p(new j(new p(new c_2(beatTime * 3.0F),
                        new b_2(beatTime, palette[3], palette[0]))));
                break;
            // Lights 12 to 15 each cycle through the same four palette pairs, each one step
            // further along than the light before: light 12 starts at (3, 0), 13 at (2, 3), 14 at
            // (1, 2) and 15 at (0, 1). Lights 19 to 16 mirror that. Each c_2 gets beatTime and
            // each b_2 1e-09F.
            case 12:
                lightPatterns[slot][12] = new j(new p(new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][13] = new j(new p(new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][14] = new j(new p(new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][15] = new j(new p(new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][19] = new j(new p(new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][18] = new j(new p(new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][17] = new j(new p(new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][16] = new j(new p(new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime)));
                break;
            case 13:
                // Always sets startColor, so a later guarded case keeps this colour instead of its
                // own default. endColor is not set here, so it keeps whatever value it already
                // had.
                startColor = new a_2(0.0F, 0.2509804F, 0.3137255F);
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        // With 32 lights, distance counts steps away from the centre pair: light
                        // 15 and light 16 are 0, light 12 is 3, light 20 is 4, and lights 0 and 31
                        // are 15. Other lengths give other values, and can go negative.
                        distance = light - 16;
                    } else {
                        distance = 15 - light;
                    }
                    lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 16.0F),
                            new j(new p(new b_2(beatTime / 2.0F,
                            new a_2(startColor.a(), startColor.b() + 0.5019608F, startColor.c() + 0.5019608F),
                            new a_2(startColor.a(), startColor.b() + distance * 8 / 255.0F, startColor.c() + distance * 8 / 255.0F)),
                            new c_2(beatTime * 0.5F + beatTime))));
                }
                break;
            case 14:
                // The three values built here are replaced straight away, so palette[0],
                // palette[1] and palette[3] are what reach the steps and the entries.
                startColor = new a_2(1.0F, 0.63529414F, 0.0F);
                endColor = new a_2(1.0F, 0.14117648F, 0.0F);
                peakColor = new a_2(1.0F, 0.14117648F, 0.0F);
                startColor = palette[0];
                endColor = palette[1];
                peakColor = palette[3];
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    for (int bar = 0; bar < lights[light].length; bar++) {
                        if (light == 15 || light == 16) {
                            // Lights 15 and 16 are set directly on every bar through b(peakColor)
                            // and get no entry in this slot, so playPattern keeps whatever an
                            // earlier build left for them there.
                            lights[light][bar].b(peakColor);
                        }
                    }
                }
                for (int light = 0; light < lights.length; light++) {
                    if (light != 15 && light != 16) {
                        if (light >= lights.length / 2) {
                            distance = light - 16;
                        } else {
                            distance = 15 - light;
                        }
                        // The leading c_2 is distance × beatTime / 4, and the inner durations add
                        // to 4 × beatTime. With beatTime 0.5, light 12 (distance 3) waits 0.375.
                        lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 4.0F),
                                new j(new p(new b_2(2.0F * beatTime, peakColor,
                                new a_2(startColor.a() + distance * redStep, startColor.b() + distance * greenStep, startColor.c() + distance * blueStep)),
                                new c_2(2.0F * beatTime))));
                    }
                }
                break;
            case 15:
                // The guard checks startColor alone. Once any earlier case has set it, endColor
                // and the peak from colorMid are used as they are, and endColor must not be null
                // by then.
                if (startColor == null) {
                    startColor = palette[0];
                    endColor = palette[3];
                    peakColor = palette[2];
                }
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        distance = light - 16;
                    } else {
                        distance = 15 - light;
                    }
                    // The inner durations always add to 4 × beatTime, whatever the distance: at
                    // distance 8 the c_2 before is 2 beats, the b_2 is 2 beats and the c_2 after
                    // is 2 beats. With start red 0.2 and end red 1.0, redStep is 0.05 and distance
                    // 15 reaches 0.95.
                    lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 4.0F),
                            new j(new p(new b_2(4.0F * beatTime - distance * beatTime / 4.0F, peakColor,
                            new a_2(startColor.a() + distance * redStep, startColor.b() + distance * greenStep, startColor.c() + distance * blueStep)),
                            new c_2(distance * beatTime / 4.0F))));
                }
                break;
            case 16:
                if (startColor == null) {
                    startColor = new a_2(0.0F, 0.2509804F, 0.3137255F);
                    endColor = new a_2(0.0F, 0.7529412F, 0.8156863F);
                    peakColor = new a_2(0.0F, 0.7529412F, 0.8156863F);
                }
                // This assignment runs on both paths, so the peak is always startColor with
                // 0.5019608 added to its second and third arguments, whatever the guard set.
                peakColor = new a_2(startColor.a(), startColor.b() + 0.5019608F, startColor.c() + 0.5019608F);
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        distance = light - 16;
                    } else {
                        distance = 15 - light;
                    }
                    lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 16.0F),
                            new j(new p(new b_2(beatTime / 2.0F, peakColor,
                            new a_2(startColor.a() + distance * redStep, startColor.b() + distance * greenStep, startColor.c() + distance * blueStep)),
                            new c_2(beatTime * 0.5F + beatTime))));
                }
                break;
            case 17:
                // Same entry shape as case 16 but with the peak passed in: a c_2 of distance ×
                // beatTime / 16 ahead of inner durations that add to 2 × beatTime.
                if (startColor == null) {
                    startColor = palette[0];
                    endColor = palette[1];
                    peakColor = palette[2];
                }
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        distance = light - 16;
                    } else {
                        distance = 15 - light;
                    }
                    lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 16.0F),
                            new j(new p(new b_2(beatTime / 2.0F, peakColor,
                            new a_2(startColor.a() + distance * redStep, startColor.b() + distance * greenStep, startColor.c() + distance * blueStep)),
                            new c_2(beatTime * 0.5F + beatTime))));
                }
                break;
            case 18:
                // No null guard. startColor and endColor must already be set by an earlier case,
                // or reading them throws NullPointerException. The inner durations add to 4 ×
                // beatTime, as in case 15, while the leading c_2 uses distance / 16.
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        distance = light - 16;
                    } else {
                        distance = 15 - light;
                    }
                    lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 16.0F),
                            new j(new p(new b_2(4.0F * beatTime - distance * beatTime / 4.0F, peakColor,
                            new a_2(startColor.a() + distance * redStep, startColor.b() + distance * greenStep, startColor.c() + distance * blueStep)),
                            new c_2(distance * beatTime / 4.0F))));
                }
                break;
            case 19:
                // Also unguarded. Lights 15 and 16 hold two 4 × beatTime entries whose palette
                // arguments are both endColor. Every other light waits distance × beatTime / 16
                // and gets one 4 × beatTime entry from startColor to peakColor.
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light == 15 || light == 16) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(4.0F * beatTime, endColor, endColor),
                                new b_2(4.0F * beatTime, endColor, endColor))));
                    } else {
                        if (light >= lights.length / 2) {
                            distance = light - 16;
                        } else {
                            distance = 15 - light;
                        }
                        lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 16.0F),
                                new j(new p(new b_2(4.0F * beatTime, startColor, peakColor))));
                    }
                }
                break;
            case 20:
                // Case 19 with lights 14 and 17 changed: each gets a one-beat entry from
                // startColor to palette[3] followed by one beat of c_2, 2 × beatTime in all.
                // Unguarded, so startColor and endColor must already be set.
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light == 15 || light == 16) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(4.0F * beatTime, endColor, endColor),
                                new b_2(4.0F * beatTime, endColor, endColor))));
                    } else if (light == 14 || light == 17) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(1.0F * beatTime, startColor, palette[3]),
                                new c_2(beatTime * 1.0F))));
                    } else {
                        if (light >= lights.length / 2) {
                            distance = light - 16;
                        } else {
                            distance = 15 - light;
                        }
                        lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 16.0F),
                                new j(new p(new b_2(4.0F * beatTime, startColor, peakColor))));
                    }
                }
                break;
            case 21:
                // Unguarded. Every light waits distance × beatTime / 4, then its inner durations
                // add to 0.5 + 1.5 = 2 × beatTime.
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        distance = light - 16;
                    } else {
                        distance = 15 - light;
                    }
                    lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 4.0F),
                            new j(new p(new b_2(0.5F * beatTime, peakColor,
                            new a_2(startColor.a() + distance * redStep, startColor.b() + distance * greenStep, startColor.c() + distance * blueStep)),
                            new c_2(1.5F * beatTime))));
                }
                break;
            case 22:
                if (startColor == null) {
                    startColor = new a_2(1.0F, 0.63529414F, 0.0F);
                    endColor = new a_2(1.0F, 0.14117648F, 0.0F);
                    peakColor = new a_2(1.0F, 0.14117648F, 0.0F);
                }
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        distance = light - 16;
                    } else {
                        distance = 15 - light;
                    }
                    // The test is false only for lights 13 to 18, so those six take the delayed
                    // gradient branch and every other light gets a 2 × barTime loop from
                    // palette[2] to palette[1].
                    if ((light > 15 || light < 13) && (light < 16 || light > 18)) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(barTime, palette[2], palette[1]),
                                new b_2(barTime, palette[1], palette[2]))));
                    } else {
                        // distance * 2 is an int before it is divided by 3.0F. Distances 2, 1 and
                        // 0 give leading c_2 values of 4/3, 2/3 and 0 beats, and each of these
                        // inner groups adds to 4 × beatTime.
                        lightPatterns[slot][light] = new p(new j(new p(new c_2(distance * 2 / 3.0F * beatTime),
                                new b_2(beatTime, peakColor,
                                new a_2(startColor.a() + distance * redStep, startColor.b() + distance * greenStep, startColor.c() + distance * blueStep)),
                                new c_2(3.0F * beatTime - distance * 2 / 3.0F * beatTime))));
                    }
                }
                break;
            case 23:
                // Sets all three colours unconditionally, so guarded cases built afterwards use
                // these values rather than their own defaults.
                startColor = new a_2(1.0F, 0.63529414F, 0.0F);
                endColor = new a_2(1.0F, 0.14117648F, 0.0F);
                peakColor = new a_2(1.0F, 0.14117648F, 0.0F);
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        distance = light - 16;
                    } else {
                        distance = 15 - light;
                    }
                    if (light == 15 || light == 16) {
                        // Each of the four layouts in this case adds to 2 × barTime. Lights 15 and
                        // 16 hold three barTime / 8 entries and one barTime entry, separated by
                        // four barTime / 8 c_2 values. Lights 12 to 19 each get their entries at a
                        // different point in that span.
                        lightPatterns[slot][light] = new p(new j(new p(new c_2(barTime / 8.0F),
                                new b_2(barTime / 8.0F, palette[2], palette[1]), new c_2(barTime / 8.0F),
                                new b_2(barTime / 8.0F, palette[2], palette[1]), new c_2(barTime / 8.0F),
                                new b_2(barTime / 8.0F, palette[2], palette[1]), new c_2(barTime / 8.0F),
                                new b_2(8.0F * barTime / 8.0F, palette[2], palette[1]),
                                new c_2(barTime / 8.0F))));
                    }
                    if (light == 14 || light == 17) {
                        lightPatterns[slot][light] = new p(new j(new p(new c_2(4.0F * barTime / 8.0F),
                                new b_2(barTime / 8.0F, palette[2], palette[1]),
                                new c_2(11.0F * barTime / 8.0F))));
                    }
                    if (light == 13 || light == 18) {
                        lightPatterns[slot][light] = new p(new j(new p(new c_2(2.0F * barTime / 8.0F),
                                new b_2(barTime / 8.0F, palette[2], palette[1]),
                                new c_2(13.0F * barTime / 8.0F))));
                    }
                    if (light == 12 || light == 19) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(barTime / 8.0F, palette[2], palette[1]),
                                new c_2(5.0F * barTime / 8.0F),
                                new b_2(barTime / 8.0F, palette[2], palette[1]),
                                new c_2(9.0F * barTime / 8.0F))));
                    }
                }
                break;
            case 24:
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        distance = light - 16;
                    } else {
                        distance = 15 - light;
                    }
                    // The durations in this group add to 2 × barTime: 2/4.5 + 2/6 + 2/9 is 1
                    // barTime of b_2 entries, plus c_2(barTime). Lights 10, 12, 14, 17, 19 and 21
                    // get the same group behind an extra leading c_2(barTime).
                    if (light == 15 || light == 16 || light == 13 || light == 18 || light == 11 || light == 20) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(barTime / 4.5F, palette[0], palette[2]),
                                new b_2(barTime / 4.5F, palette[0], palette[2]),
                                new b_2(barTime / 6.0F, palette[0], palette[2]),
                                new b_2(barTime / 6.0F, palette[0], palette[2]),
                                new b_2(barTime / 9.0F, palette[0], palette[2]),
                                new b_2(barTime / 9.0F, palette[0], palette[2]), new c_2(barTime))));
                    }
                    if (light == 14 || light == 17 || light == 12 || light == 19 || light == 10 || light == 21) {
                        lightPatterns[slot][light] = new p(new p(new c_2(barTime),
                                new j(new p(new b_2(barTime / 4.5F, palette[0], palette[2]),
                                new b_2(barTime / 4.5F, palette[0], palette[2]),
                                new b_2(barTime / 6.0F, palette[0], palette[2]),
                                new b_2(barTime / 6.0F, palette[0], palette[2]),
                                new b_2(barTime / 9.0F, palette[0], palette[2]),
                                new b_2(barTime / 9.0F, palette[0], palette[2]), new c_2(barTime)))));
                    }
                }
                break;
            case 25:
                // The body uses fixed indices only, so each pass writes the same 32 entries. In
                // the first half a light's starting pair follows index mod 4: 0 takes (3, 0), 1
                // takes (2, 3), 2 takes (1, 2), 3 takes (0, 1). The second half mirrors this, so
                // 16 takes (0, 1) and 19 takes (3, 0).
                for (int light = 0; light < lights.length; light++) {
                    lightPatterns[slot][12] = new j(new p(new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][8] = new j(new p(new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][4] = new j(new p(new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][0] = new j(new p(new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][13] = new j(new p(new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][9] = new j(new p(new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][5] = new j(new p(new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][1] = new j(new p(new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][14] = new j(new p(new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][10] = new j(new p(new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][6] = new j(new p(new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][2] = new j(new p(new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][15] = new j(new p(new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][11] = new j(new p(new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][7] = new j(new p(new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][3] = new j(new p(new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][19] = new j(new p(new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][23] = new j(new p(new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][27] = new j(new p(new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][31] = new j(new p(new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][18] = new j(new p(new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][22] = new j(new p(new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][26] = new j(new p(new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][30] = new j(new p(new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][17] = new j(new p(new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][21] = new j(new p(new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][25] = new j(new p(new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][29] = new j(new p(new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][16] = new j(new p(new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][20] = new j(new p(new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][24] = new j(new p(new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime)));
                    lightPatterns[slot][28] = new j(new p(new b_2(1.0F * beatTime, palette[0], palette[1]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[1], palette[2]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[2], palette[3]),
                            new c_2(1.0F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                            new c_2(1.0F * beatTime)));
                }
                break;
            case 26:
                // Like case 6, but the non-centre lights go palette[1] to [2], [2] to [1], [1] to
                // [2] and then [2] to [0], 16 × barTime in all.
                for (int light = 0; light < lights.length; light++) {
                    if (light == 15 || light == lights.length / 2) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(beatTime))));
                    } else {
                        lightPatterns[slot][light] = new j(new p(new b_2(barTime * 4.0F, palette[1], palette[2]),
                                new b_2(barTime * 4.0F, palette[2], palette[1]),
                                new b_2(barTime * 4.0F, palette[1], palette[2]),
                                new b_2(barTime * 4.0F, palette[2], palette[0])));
                    }
                }
                break;
            case 27:
                if (startColor == null) {
                    startColor = new a_2(1.0F, 0.63529414F, 0.0F);
                    endColor = new a_2(1.0F, 0.14117648F, 0.0F);
                    peakColor = new a_2(1.0F, 0.14117648F, 0.0F);
                }
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        distance = light - 16;
                    } else {
                        distance = 15 - light;
                    }
                    // Lights 13 to 18 get the same delayed gradient as case 22. The others cycle
                    // palette 0, 1, 3, 2 and back to 0 in four barTime entries, 4 × barTime in
                    // all.
                    if ((light > 15 || light < 13) && (light < 16 || light > 18)) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(barTime, palette[0], palette[1]),
                                new b_2(barTime, palette[1], palette[3]), new b_2(barTime, palette[3], palette[2]),
                                new b_2(barTime, palette[2], palette[0]))));
                    } else {
                        lightPatterns[slot][light] = new p(new j(new p(new c_2(distance * 2 / 3.0F * beatTime),
                                new b_2(beatTime, peakColor,
                                new a_2(startColor.a() + distance * redStep, startColor.b() + distance * greenStep, startColor.c() + distance * blueStep)),
                                new c_2(3.0F * beatTime - distance * 2 / 3.0F * beatTime))));
                    }
                }
                break;
            case 28:
                // Lights 12 to 19 are laid out as in case 10. The loop below then gives every
                // light at 11 or below, or at 20 or above, a single 8 × barTime entry from
                // palette[3] to palette[0].
                lightPatterns[slot][12] = new p(new j(new p(new b_2(beatTime, palette[3], palette[0]),
                        new c_2(3.0F * beatTime))));
                lightPatterns[slot][13] = new p(new j(new p(new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                        new c_2(2.0F * beatTime))));
                lightPatterns[slot][14] = new p(new j(new p(new c_2(beatTime * 2.0F),
                        new b_2(beatTime, palette[3], palette[0]), new c_2(1.0F * beatTime))));
                lightPatterns[slot][15] = new p(new j(new p(new c_2(beatTime * 3.0F),
                        new b_2(beatTime, palette[3], palette[0]))));
                lightPatterns[slot][19] = new p(new j(new p(new b_2(beatTime, palette[3], palette[0]),
                        new c_2(3.0F * beatTime))));
                lightPatterns[slot][18] = new p(new j(new p(new c_2(beatTime), new b_2(beatTime, palette[3], palette[0]),
                        new c_2(2.0F * beatTime))));
                lightPatterns[slot][17] = new p(new j(new p(new c_2(beatTime * 2.0F),
                        new b_2(beatTime, palette[3], palette[0]), new c_2(1.0F * beatTime))));
                lightPatterns[slot][16] = new p(new j(new p(new c_2(beatTime * 3.0F),
                        new b_2(beatTime, palette[3], palette[0]))));
                for (int light = 0; light < lights.length; light++) {
                    if (light <= 11 || light >= 20) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(8.0F * barTime, palette[3], palette[0]))));
                    }
                }
                break;
            case 29:
                // Unlike case 17, these assignments are unconditional, so the gradient always runs
                // palette[0] to palette[1] with palette[2] as the peak, and the same colours stay
                // in the fields for later cases.
                startColor = palette[0];
                endColor = palette[1];
                peakColor = palette[2];
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        distance = light - 16;
                    } else {
                        distance = 15 - light;
                    }
                    lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 16.0F),
                            new j(new p(new b_2(beatTime / 2.0F, peakColor,
                            new a_2(startColor.a() + distance * redStep, startColor.b() + distance * greenStep, startColor.c() + distance * blueStep)),
                            new c_2(beatTime * 0.5F + beatTime))));
                }
                break;
            case 30:
                // Lights 12 to 19 match case 12. The loop at the end gives every other light a 2 ×
                // barTime cycle of palette 3, 1, 3, 2, 8 × barTime in all.
                lightPatterns[slot][12] = new j(new p(new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][13] = new j(new p(new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][14] = new j(new p(new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][15] = new j(new p(new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][19] = new j(new p(new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][18] = new j(new p(new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][17] = new j(new p(new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][16] = new j(new p(new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime)));
                for (int light = 0; light < lights.length; light++) {
                    if (light <= 11 || light >= 20) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(2.0F * barTime, palette[3], palette[1]),
                                new b_2(2.0F * barTime, palette[1], palette[3]),
                                new b_2(2.0F * barTime, palette[3], palette[2]),
                                new b_2(2.0F * barTime, palette[2], palette[0]))));
                    }
                }
                break;
            case 31:
                // The layout of case 25, but with 1e-09F for each b_2 as in case 12, so each step
                // of the four-entry palette cycle comes a whole beat after the last.
                lightPatterns[slot][12] = new j(new p(new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][8] = new j(new p(new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][4] = new j(new p(new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][0] = new j(new p(new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][13] = new j(new p(new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][9] = new j(new p(new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][5] = new j(new p(new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][1] = new j(new p(new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][14] = new j(new p(new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][10] = new j(new p(new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][6] = new j(new p(new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][2] = new j(new p(new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][15] = new j(new p(new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][11] = new j(new p(new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][7] = new j(new p(new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][3] = new j(new p(new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][19] = new j(new p(new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][23] = new j(new p(new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][27] = new j(new p(new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][31] = new j(new p(new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][18] = new j(new p(new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][22] = new j(new p(new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][26] = new j(new p(new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][30] = new j(new p(new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][17] = new j(new p(new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][21] = new j(new p(new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][25] = new j(new p(new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][29] = new j(new p(new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][16] = new j(new p(new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][20] = new j(new p(new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][24] = new j(new p(new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime)));
                lightPatterns[slot][28] = new j(new p(new b_2(1e-09F, palette[0], palette[1]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[1], palette[2]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[2], palette[3]),
                        new c_2(1.0F * beatTime), new b_2(1e-09F, palette[3], palette[0]),
                        new c_2(1.0F * beatTime)));
                break;
            case 32:
                if (startColor == null) {
                    startColor = palette[0];
                    endColor = palette[3];
                    peakColor = palette[2];
                }
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        distance = light - 16;
                    } else {
                        distance = 15 - light;
                    }
                    // Lights 15 and 16 hold two 2 × beatTime entries from palette[2] to
                    // palette[3]. The others wait distance × beatTime / 4 before one 2 × beatTime
                    // gradient entry.
                    if (light == 15 || light == 16) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(2.0F * beatTime, palette[2], palette[3]),
                                new b_2(2.0F * beatTime, palette[2], palette[3]))));
                    } else {
                        lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 4.0F),
                                new j(new p(new b_2(2.0F * beatTime, peakColor,
                                new a_2(startColor.a() + distance * redStep, startColor.b() + distance * greenStep, startColor.c() + distance * blueStep)))));
                    }
                }
                break;
            case 33:
                for (int light = 0; light < lights.length; light++) {
                    // With 32 lights, the other lights wait k beats, where k is light in the first
                    // half and 31 - light in the second. Their inner durations add to 1 + (15 - k)
                    // + k = 16 × beatTime for every k.
                    if (light == 15 || light == 16) {
                        lightPatterns[slot][light] = new j(new p(new b_2(beatTime * 4.0F, palette[1], palette[2]),
                                new b_2(beatTime * 4.0F, palette[2], palette[1])));
                    } else if (light >= lights.length / 2) {
                        lightPatterns[slot][light] = new p(new c_2((lights.length / 2 - (light - lights.length / 2 + 1)) * beatTime),
                                new j(new p(new b_2(beatTime, palette[1], palette[3]),
                                new b_2((15 - (lights.length / 2 - (light - lights.length / 2 + 1))) * beatTime, palette[3],
                                palette[0]), new c_2((lights.length / 2 - (light - lights.length / 2 + 1)) * beatTime))));
                    } else {
                        lightPatterns[slot][light] = new p(new c_2(light * beatTime),
                                new j(new p(new b_2(beatTime, palette[1], palette[3]),
                                new b_2((15 - light) * beatTime, palette[3], palette[0]),
                                new c_2(light * beatTime))));
                    }
                }
                break;
            case 34:
                // Case 1 again for all lights except 15 and 16, which get four one-beat entries
                // from palette[1] to palette[0], each followed by one beat of c_2.
                for (int light = 0; light < lights.length; light++) {
                    if (light == 15 || light == lights.length / 2) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(beatTime, palette[1], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[1], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[1], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[1], palette[0]),
                                new c_2(beatTime))));
                    } else if (light >= lights.length / 2) {
                        lightPatterns[slot][light] = new p(new c_2((lights.length / 2 - (light - lights.length / 2) - 1)
                                * (barTime / 32.0F)),
                                new j(new p(new b_2(beatTime * 2.0F, palette[1], palette[3]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[3], palette[2]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[2], palette[0]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[0], palette[1]),
                                new c_2(barTime - beatTime * 2.0F))));
                    } else {
                        lightPatterns[slot][light] = new p(new c_2(light * (barTime / 32.0F)),
                                new j(new p(new b_2(beatTime * 2.0F, palette[1], palette[3]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[3], palette[2]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[2], palette[0]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[0], palette[1]),
                                new c_2(barTime - beatTime * 2.0F))));
                    }
                }
                break;
            case 35:
                // Case 34 with lights 14 and 17 changed: each gets a half-beat c_2 and then one
                // beatTime entry from palette[1] to palette[0].
                for (int light = 0; light < lights.length; light++) {
                    if (light == 15 || light == lights.length / 2) {
                        lightPatterns[slot][light] = new j(new p(new b_2(beatTime, palette[1], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[1], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[1], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[1], palette[0]),
                                new c_2(beatTime)));
                    } else if (light == 14 || light == lights.length / 2 + 1) {
                        lightPatterns[slot][light] = new p(new c_2(0.5F * beatTime),
                                new j(new p(new b_2(beatTime, palette[1], palette[0]))));
                    } else if (light >= lights.length / 2) {
                        lightPatterns[slot][light] = new p(new c_2((lights.length / 2 - (light - lights.length / 2) - 1)
                                * (barTime / 32.0F)),
                                new j(new p(new b_2(beatTime * 2.0F, palette[1], palette[3]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[3], palette[2]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[2], palette[0]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[0], palette[1]),
                                new c_2(barTime - beatTime * 2.0F))));
                    } else {
                        lightPatterns[slot][light] = new p(new c_2(light * (barTime / 32.0F)),
                                new j(new p(new b_2(beatTime * 2.0F, palette[1], palette[3]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[3], palette[2]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[2], palette[0]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[0], palette[1]),
                                new c_2(barTime - beatTime * 2.0F))));
                    }
                }
                break;
            case 36:
                // Lights 15 and 16 hold two 4 × beatTime entries from startColor to endColor. The
                // others wait distance × beatTime / 16 and then get startColor to peakColor and
                // endColor to peakColor, 8 × beatTime in all.
                if (startColor == null) {
                    startColor = palette[0];
                    endColor = palette[3];
                    peakColor = palette[2];
                }
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light == 15 || light == 16) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(4.0F * beatTime, startColor, endColor),
                                new b_2(4.0F * beatTime, startColor, endColor))));
                    } else {
                        if (light >= lights.length / 2) {
                            distance = light - 16;
                        } else {
                            distance = 15 - light;
                        }
                        lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 16.0F),
                                new j(new p(new b_2(4.0F * beatTime, startColor, peakColor),
                                new b_2(4.0F * beatTime, endColor, peakColor))));
                    }
                }
                break;
            // No null guard, so startColor, endColor and the peak carried in colorMid must already
            // be set by an earlier case. The gradient branch matches case 36.
            case 37:
                for (int light = 0; light < lights.length; light++) {
                    if (light == 15 || light == lights.length / 2) {
                        lightPatterns[slot][light] = new j(new p(new b_2(beatTime, palette[1], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[1], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[1], palette[0]),
                                new c_2(beatTime), new b_2(beatTime, palette[1], palette[0]),
                                new c_2(beatTime)));
                    } else if (light == 14 || light == lights.length / 2 + 1) {
                        lightPatterns[slot][light] = new p(new c_2(0.5F * beatTime),
                                new j(new p(new b_2(beatTime, palette[1], palette[0]))));
                    } else {
                        if (light >= lights.length / 2) {
                            distance = light - 16;
                        } else {
                            distance = 15 - light;
                        }
                        lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 16.0F),
                                new j(new p(new b_2(4.0F * beatTime, startColor, peakColor),
                                new b_2(4.0F * beatTime, endColor, peakColor))));
                    }
                }
                break;
            case 38:
                // The same layout as case 1, with no special centre lights.
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        lightPatterns[slot][light] = new p(new c_2((lights.length / 2 - (light - lights.length / 2) - 1)
                                * (barTime / 32.0F)),
                                new j(new p(new b_2(beatTime * 2.0F, palette[1], palette[3]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[3], palette[2]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[2], palette[0]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[0], palette[1]),
                                new c_2(barTime - beatTime * 2.0F))));
                    } else {
                        lightPatterns[slot][light] = new p(new c_2(light * (barTime / 32.0F)),
                                new j(new p(new b_2(beatTime * 2.0F, palette[1], palette[3]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[3], palette[2]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[2], palette[0]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[0], palette[1]),
                                new c_2(barTime - beatTime * 2.0F))));
                    }
                }
                break;
            case 39:
                for (int light = 0; light < lights.length; light++) {
                    // With 32 lights, only lights 14 to 17 are written. The entries for 15 and 16
                    // add to 9 beats of b_2 and 23 beats of c_2, 32 × beatTime. Those for 14 and
                    // 17 also add to 32 × beatTime.
                    if (light == 15 || light == lights.length / 2) {
                        lightPatterns[slot][light] = new j(new p(new b_2(beatTime, palette[3], palette[0]),
                                new c_2(4.0F * beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(2.0F * beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(4.0F * beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(2.0F * beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(4.0F * beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(2.0F * beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(3.5F * beatTime), new b_2(0.5F * beatTime, palette[3], palette[0]),
                                new b_2(0.5F * beatTime, palette[3], palette[0]), new c_2(1.0F * beatTime),
                                new b_2(1.0F * beatTime, palette[3], palette[0]), new c_2(0.5F * beatTime)));
                    } else if (light == 14 || light == lights.length / 2 + 1) {
                        lightPatterns[slot][light] = new j(new p(new c_2(2.0F * beatTime),
                                new b_2(beatTime, palette[3], palette[0]), new c_2(3.0F * beatTime),
                                new b_2(beatTime, palette[3], palette[0]), new c_2(3.0F * beatTime),
                                new b_2(beatTime, palette[3], palette[0]), new c_2(3.0F * beatTime),
                                new b_2(beatTime, palette[3], palette[0]), new c_2(3.0F * beatTime),
                                new b_2(beatTime, palette[3], palette[0]), new c_2(3.0F * beatTime),
                                new b_2(beatTime, palette[3], palette[0]), new c_2(3.0F * beatTime),
                                new b_2(beatTime, palette[3], palette[0]), new c_2(3.0F * beatTime),
                                new b_2(1.0F * beatTime, palette[3], palette[0]), new c_2(0.5F * beatTime),
                                new b_2(0.5F * beatTime, palette[3], palette[0])));
                    }
                }
                break;
            case 40:
                // Each light waits half a beat per step from the edge, with k mirrored as in case
                // 7. The inner durations add to 0.5 + 7.5 + 0.5 + 7.5 = 16 × beatTime.
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        lightPatterns[slot][light] = new p(new c_2((lights.length / 2 - (light - lights.length / 2 + 1))
                                * (0.5F * beatTime)),
                                new j(new p(new b_2(0.5F * beatTime, palette[1], palette[3]),
                                new c_2(7.5F * beatTime), new b_2(0.5F * beatTime, palette[2], palette[0]),
                                new c_2(7.5F * beatTime))));
                    } else {
                        lightPatterns[slot][light] = new p(new c_2(light * (0.5F * beatTime)),
                                new j(new p(new b_2(0.5F * beatTime, palette[1], palette[3]),
                                new c_2(7.5F * beatTime), new b_2(0.5F * beatTime, palette[2], palette[0]),
                                new c_2(7.5F * beatTime))));
                    }
                }
                break;
            case 41:
                if (startColor == null) {
                    startColor = new a_2(1.0F, 0.63529414F, 0.0F);
                    endColor = new a_2(1.0F, 0.14117648F, 0.0F);
                    peakColor = new a_2(1.0F, 0.14117648F, 0.0F);
                }
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        // With 32 lights, distance runs from 0 at the edge of the covered band up
                        // to 11 in the middle: light 4 gives 0, light 15 gives 11, light 16 gives
                        // 11 and light 27 gives 0. Lights 0 to 3 and 28 to 31 are not written.
                        distance = 16 - (light - 15) - 4;
                    } else {
                        distance = light - 4;
                    }
                    if (light <= 15 && light >= 4 || light >= 16 && light <= 27) {
                        // distance * 2 is an int before it is divided by 6.0F. Distance 3 gives
                        // one beat of c_2, one beat of b_2 and then 2 beats of c_2, 4 × beatTime
                        // in all.
                        lightPatterns[slot][light] = new p(new j(new p(new c_2(distance * 2 / 6.0F * beatTime),
                                new b_2(beatTime, peakColor,
                                new a_2(startColor.a() + distance * redStep, startColor.b() + distance * greenStep, startColor.c() + distance * blueStep)),
                                new c_2(3.0F * beatTime - distance * 2 / 6.0F * beatTime))));
                    }
                }
                break;
            case 42:
                for (int light = 0; light < lights.length; light++) {
                    if (light == 15 || light == lights.length / 2) {
                        // With 32 lights, only lights 14 to 17 are written. The entries for 15 and
                        // 16 add to 32 × beatTime. Those for 14 and 17 add to 2 + 12 + 1 + 0.5 +
                        // 0.5 = 16 × beatTime, so they go round twice for each time the centre
                        // pair goes round once.
                        lightPatterns[slot][light] = new j(new p(new b_2(beatTime, palette[3], palette[0]),
                                new c_2(2.5F * beatTime), new b_2(0.5F * beatTime, palette[3], palette[0]),
                                new b_2(beatTime, palette[3], palette[0]), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(2.0F * beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(2.5F * beatTime), new b_2(0.5F * beatTime, palette[3], palette[0]),
                                new b_2(beatTime, palette[3], palette[0]), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(0.5F * beatTime), new b_2(1.0F * beatTime, palette[3], palette[0]),
                                new c_2(0.5F * beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(2.5F * beatTime), new b_2(0.5F * beatTime, palette[3], palette[0]),
                                new b_2(beatTime, palette[3], palette[0]), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(2.0F * beatTime), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(2.5F * beatTime), new b_2(0.5F * beatTime, palette[3], palette[0]),
                                new b_2(beatTime, palette[3], palette[0]), new b_2(beatTime, palette[3], palette[0]),
                                new c_2(0.5F * beatTime), new b_2(0.5F * beatTime, palette[3], palette[0]),
                                new b_2(0.5F * beatTime, palette[3], palette[0]), new c_2(0.5F * beatTime)));
                    } else if (light == 14 || light == lights.length / 2 + 1) {
                        lightPatterns[slot][light] = new j(new p(new c_2(2.0F * beatTime),
                                new b_2(beatTime, palette[3], palette[0]), new c_2(3.0F * beatTime),
                                new b_2(beatTime, palette[3], palette[0]), new c_2(3.0F * beatTime),
                                new b_2(beatTime, palette[3], palette[0]), new c_2(3.0F * beatTime),
                                new b_2(beatTime, palette[3], palette[0]), new c_2(0.5F * beatTime),
                                new b_2(0.5F * beatTime, palette[3], palette[0])));
                    }
                }
                break;
            case 50:
                // Unconditional colours, as in case 29. Each light waits distance × beatTime / 2,
                // and its inner durations add to 8 × beatTime whatever the distance.
                startColor = palette[0];
                endColor = palette[1];
                peakColor = palette[2];
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        distance = light - 16;
                    } else {
                        distance = 15 - light;
                    }
                    lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 2.0F),
                            new j(new p(new b_2(8.0F * beatTime - distance * beatTime / 2.0F, peakColor,
                            new a_2(startColor.a() + distance * redStep, startColor.b() + distance * greenStep, startColor.c() + distance * blueStep)),
                            new c_2(distance * beatTime / 2.0F))));
                }
                break;
            case 51:
                // Same as case 50 with whole-beat steps. Each light waits distance beats, and its
                // inner durations add to 16 × beatTime.
                startColor = palette[0];
                endColor = palette[1];
                peakColor = palette[2];
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        distance = light - 16;
                    } else {
                        distance = 15 - light;
                    }
                    lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 1.0F),
                            new j(new p(new b_2(16.0F * beatTime - distance * beatTime / 1.0F, peakColor,
                            new a_2(startColor.a() + distance * redStep, startColor.b() + distance * greenStep, startColor.c() + distance * blueStep)),
                            new c_2(distance * beatTime / 1.0F))));
                }
                break;
            case 52:
                // The guarded default runs from palette[1] to palette[0], the other way round from
                // cases 17 and 29. Each light waits distance beats before a single 4 × beatTime
                // entry.
                if (startColor == null) {
                    startColor = palette[1];
                    endColor = palette[0];
                    peakColor = palette[2];
                }
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        distance = light - 16;
                    } else {
                        distance = 15 - light;
                    }
                    lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 1.0F),
                            new j(new p(new b_2(4.0F * beatTime, peakColor,
                            new a_2(startColor.a() + distance * redStep, startColor.b() + distance * greenStep, startColor.c() + distance * blueStep)))));
                }
                break;
            case 53:
                if (startColor == null) {
                    startColor = palette[0];
                    endColor = palette[3];
                    peakColor = palette[2];
                }
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    // Lights 15 and 16 hold two 4 × beatTime entries from startColor to endColor.
                    // The others wait distance × beatTime / 2 and then get two 4 × beatTime
                    // entries from startColor to peakColor.
                    if (light == 15 || light == 16) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(4.0F * beatTime, startColor, endColor),
                                new b_2(4.0F * beatTime, startColor, endColor))));
                    } else {
                        if (light >= lights.length / 2) {
                            distance = light - 16;
                        } else {
                            distance = 15 - light;
                        }
                        lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 2.0F),
                                new j(new p(new b_2(4.0F * beatTime, startColor, peakColor),
                                new b_2(4.0F * beatTime, startColor, peakColor))));
                    }
                }
                break;
            case 54:
                if (startColor == null) {
                    startColor = palette[0];
                    endColor = palette[3];
                    peakColor = palette[2];
                }
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    // Half the timing of case 53: centre entries of 2 × beatTime each, a leading
                    // c_2 of distance × beatTime / 8, and two 2 × beatTime entries for each other
                    // light.
                    if (light == 15 || light == 16) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(2.0F * beatTime, startColor, endColor),
                                new b_2(2.0F * beatTime, startColor, endColor))));
                    } else {
                        if (light >= lights.length / 2) {
                            distance = light - 16;
                        } else {
                            distance = 15 - light;
                        }
                        lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 8.0F),
                                new j(new p(new b_2(2.0F * beatTime, startColor, peakColor),
                                new b_2(2.0F * beatTime, startColor, peakColor))));
                    }
                }
                break;
            case 55:
                if (startColor == null) {
                    startColor = palette[0];
                    endColor = palette[3];
                    peakColor = palette[2];
                }
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    // The centre pair as in case 54. Other lights wait distance × beatTime / 4
                    // before two 4 × beatTime entries, 8 × beatTime in all.
                    if (light == 15 || light == 16) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(2.0F * beatTime, startColor, endColor),
                                new b_2(2.0F * beatTime, startColor, endColor))));
                    } else {
                        if (light >= lights.length / 2) {
                            distance = light - 16;
                        } else {
                            distance = 15 - light;
                        }
                        lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 4.0F),
                                new j(new p(new b_2(4.0F * beatTime, startColor, peakColor),
                                new b_2(4.0F * beatTime, startColor, peakColor))));
                    }
                }
                break;
            case 56:
                // Case 1's mirrored layout with a wider spread: the leading c_2 is k × barTime /
                // 16, so with 32 lights light 31 waits 0 and light 16 waits 15 × barTime / 16. The
                // inner durations add to 4 × barTime.
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        lightPatterns[slot][light] = new p(new c_2((lights.length / 2 - (light - lights.length / 2) - 1)
                                * (barTime / 16.0F)),
                                new j(new p(new b_2(beatTime * 2.0F, palette[1], palette[3]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[2], palette[0]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[3], palette[1]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[0], palette[2]),
                                new c_2(barTime - beatTime * 2.0F))));
                    } else {
                        lightPatterns[slot][light] = new p(new c_2(light * (barTime / 16.0F)),
                                new j(new p(new b_2(beatTime * 2.0F, palette[1], palette[3]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[2], palette[0]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[3], palette[1]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[0], palette[2]),
                                new c_2(barTime - beatTime * 2.0F))));
                    }
                }
                break;
            case 57:
                // The leading c_2 is k × barTime / 8. Each of the four inner pairs is 4 × beatTime
                // plus barTime: with beatTime 0.5 and barTime 2 that is 4, 16 in all.
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        lightPatterns[slot][light] = new p(new c_2((lights.length / 2 - (light - lights.length / 2) - 1)
                                * (barTime / 8.0F)),
                                new j(new p(new b_2(beatTime * 4.0F, palette[1], palette[3]),
                                new c_2(barTime), new b_2(beatTime * 4.0F, palette[2], palette[0]),
                                new c_2(barTime), new b_2(beatTime * 4.0F, palette[3], palette[1]),
                                new c_2(barTime), new b_2(beatTime * 4.0F, palette[0], palette[2]),
                                new c_2(barTime))));
                    } else {
                        lightPatterns[slot][light] = new p(new c_2(light * (barTime / 8.0F)),
                                new j(new p(new b_2(beatTime * 4.0F, palette[1], palette[3]),
                                new c_2(barTime), new b_2(beatTime * 4.0F, palette[2], palette[0]),
                                new c_2(barTime), new b_2(beatTime * 4.0F, palette[3], palette[1]),
                                new c_2(barTime), new b_2(beatTime * 4.0F, palette[0], palette[2]),
                                new c_2(barTime))));
                    }
                }
                break;
            case 58:
                // The layout of case 56 with the leading c_2 doubled to k × barTime / 8.
                for (int light = 0; light < lights.length; light++) {
                    if (light >= lights.length / 2) {
                        lightPatterns[slot][light] = new p(new c_2((lights.length / 2 - (light - lights.length / 2) - 1)
                                * (barTime / 8.0F)),
                                new j(new p(new b_2(beatTime * 2.0F, palette[1], palette[3]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[2], palette[0]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[3], palette[1]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[0], palette[2]),
                                new c_2(barTime - beatTime * 2.0F))));
                    } else {
                        lightPatterns[slot][light] = new p(new c_2(light * (barTime / 8.0F)),
                                new j(new p(new b_2(beatTime * 2.0F, palette[1], palette[3]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[2], palette[0]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[3], palette[1]),
                                new c_2(barTime - beatTime * 2.0F),
                                new b_2(beatTime * 2.0F, palette[0], palette[2]),
                                new c_2(barTime - beatTime * 2.0F))));
                    }
                }
                break;
            case 59:
                // The same entries as case 54.
                if (startColor == null) {
                    startColor = palette[0];
                    endColor = palette[3];
                    peakColor = palette[2];
                }
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light == 15 || light == 16) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(2.0F * beatTime, startColor, endColor),
                                new b_2(2.0F * beatTime, startColor, endColor))));
                    } else {
                        if (light >= lights.length / 2) {
                            distance = light - 16;
                        } else {
                            distance = 15 - light;
                        }
                        lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 8.0F),
                                new j(new p(new b_2(2.0F * beatTime, startColor, peakColor),
                                new b_2(2.0F * beatTime, startColor, peakColor))));
                    }
                }
                break;
            case 60:
                // Case 54 with the non-centre entries shortened to one beatTime each, so those
                // lights go round every 2 × beatTime.
                if (startColor == null) {
                    startColor = palette[0];
                    endColor = palette[3];
                    peakColor = palette[2];
                }
                redStep = (endColor.a() - startColor.a()) / 16.0F;
                greenStep = (endColor.b() - startColor.b()) / 16.0F;
                blueStep = (endColor.c() - startColor.c()) / 16.0F;
                for (int light = 0; light < lights.length; light++) {
                    if (light == 15 || light == 16) {
                        lightPatterns[slot][light] = new p(new j(new p(new b_2(2.0F * beatTime, startColor, endColor),
                                new b_2(2.0F * beatTime, startColor, endColor))));
                    } else {
                        if (light >= lights.length / 2) {
                            distance = light - 16;
                        } else {
                            distance = 15 - light;
                        }
                        lightPatterns[slot][light] = new p(new c_2(distance * beatTime / 8.0F),
                                new j(new p(new b_2(1.0F * beatTime, startColor, peakColor),
                                new b_2(1.0F * beatTime, startColor, peakColor))));
                    }
                }
                break;
            // An unknown pattern writes nothing, and colorMid is given back its own value.
            default:
                break;
        }
        // Saves the peak used here, so an unguarded or already-initialised case built later starts
        // from it.
        colorMid = peakColor;
    }

    /**
     * The work goes into a Runnable passed to engine.a. slot is captured, so the row of
     * lightPatterns is read when the Runnable runs, not when playPattern is called.
     */
    public void playPattern(int slot) {
        engine.a(new Runnable() {
            @Override
            public void run() {
                for (int light = 0; light < cellSprites.length; light++) {
                    for (int bar = 0; bar < cellSprites[light].length; bar++) {
                        // O() is called on every light, including lights whose entry is null, so
                        // those lights end up with no new entry from this slot.
                        cellSprites[light][bar].O();
                        if (lightPatterns[slot][light] != null) {
                            // b() is called separately for each bar, so the bars of one light each
                            // receive their own result from the same stored entry.
                            cellSprites[light][bar].a(lightPatterns[slot][light].b());
                        }
                    }
                }
                if (pulseLights) {
                    engine.a(new Runnable() {
                        @Override
                        public void run() {
                            for (int light = 0; light < cellSprites.length; light++) {
                                for (int bar = 0; bar < cellSprites[light].length; bar++) {}
                            }
                        }
                    });
                }
                // Each light gets an 8 * barLength span from its current B() to B() + 360, so lights
                // keep their present offset.
                if (rotateLights) {
                    // A second Runnable, passed to engine.a from inside the first, so it is queued
                    // only after the pattern loop above has finished.
                    engine.a(new Runnable() {
                        @Override
                        public void run() {
                            for (int light = 0; light < cellSprites.length; light++) {
                                for (int bar = 0; bar < cellSprites[light].length; bar++) {
                                    cellSprites[light][bar].a(new l(new j(new n(8.0F * barLength, cellSprites[light][bar].B(),
                                            cellSprites[light][bar].B() + 360.0F))));
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * flashIndex is read and advanced inside the Runnable when it runs. Each call consumes the
     * next entry of flashTimers. Nothing wraps or bounds the index, so calls beyond
     * flashTimers.length throw ArrayIndexOutOfBoundsException.
     */
    public void flashNext() {
        engine.a(new Runnable() {
            @Override
            public void run() {
                // O() clears the layer before a(true) and the new color and position are applied.
                flashLayer.O();
                flashLayer.a(true);
                flashLayer.b(flashTimers[flashIndex].color);
                flashLayer.a(flashTimers[flashIndex].position);
                if (debugMode) {
                    // The text shows the index just used, since it is written before the
                    // increment. Its label replaces the "Splash Array Index: " text set at
                    // creation.
                    flashIndexText.a("Flash Timer Array Index: " + Integer.toString(flashIndex));
                }
                flashIndex++;
            }
        });
    }

    /**
     * Same rule as flashNext: bgFxIndex only grows. The caller must stop before
     * bgFxTimers runs out.
     */
    public void bgFxNext() {
        engine.a(new Runnable() {
            @Override
            public void run() {
                // O() clears particleLayer before the next bgFxTimers position is applied through
                // a().
                particleLayer.O();
                particleLayer.a(bgFxTimers[bgFxIndex].position);
                if (debugMode) {
                    // As in flashNext, the text is written before the increment, so it shows the
                    // entry just applied.
                    backgroundFxText.a("BG FX Timer Array Index: " + Integer.toString(bgFxIndex));
                }
                bgFxIndex++;
            }
        });
    }

    /**
     * Default returns 0 for every index.
     */
    public int getLaneOffset(int index) {
        return 0;
    }

    /**
     * Empty default hook.
     */
    public void onLaneChanged(int index) {}

    /**
     * Not called in this class's constructor or in any method shown here.
     */
    public abstract void onGameStart();

    public abstract void onGameTick(float elapsedSeconds);

    /**
     * Called from the constructor before spacings, particleLayer, spawnInterval, columnHeight,
     * jitterRange, flipped and debugMode are read. It must set all of them that later steps use.
     */
    public abstract void onSceneChanged(BaseScene scene);

    public abstract void onGameEnd();

    /**
     * Called once from the constructor, after createParticles. It must leave columns and
     * cellSprites built, and cellSprites[0][0] present.
     */
    public abstract void onGameReset();
}
