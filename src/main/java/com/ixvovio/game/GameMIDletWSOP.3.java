package com.ixvovio.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

import unnamed.BitmapFont;
import unnamed.GameCanvas;
import unnamed.SoundPlayer;

public final class GameMIDletWSOP extends MIDlet implements CommandListener, Runnable {

	public static boolean soundOn = true;

	public static boolean autoPlay = false;

	public static boolean cheatsEnabled = false;

	public static int frameDelayMs = 100;

	public static boolean finished;

	public static boolean loaded;

	public static boolean busy2 = false;

	public static int score;

	public static int level;

	public static String statusText;

	public int gameState2;

	public int pendingCount;

	public static GameCanvas screenCanvas;

	public static String messageText;

	public Command backCommand2;

	public Command backCommand3;

	public Command cmdPrev;

	public Command cmdHelp;

	public Command backCommand;

	public static boolean[] audioFlags = { false, true };

	public static int bet;

	public static int wincard;

	public static final String[] labels;

	private static Object[][] resourceCache;

	private static int[] resourceCounts;

	private static byte[] resourceFlags;

	private static int[][] resourceOffsets;

	private static byte[][] resourceFileIds;

	private static InputStream packStream;

	private static DataInputStream packReader;

	private static int currentPackId;

	private static int[] resourceBaseIndex;

	private static int loadCounter;

	private static Object loadLock;

	private static boolean loadPaused;

	private static GameMIDletWSOP rootMidlet;

	private static Class resourceClass;

	public static GameMIDletWSOP instance;

	public static Thread gameThread;

	public static boolean inBattle;

	public static boolean isOver;

	public static int screenWidth;

	public static int screenHeight;

	public static int centerX;

	public static int mapCount;

	public static int enemyPower;

	public static int lastBid;

	public static boolean hasBonus;

	public static int[][] clipRects;

	public static GameCanvas canvas;

	public static int bonus;

	public static int cellWidth;

	public static int cellHeight;

	public static int frameWidth;

	public static int countWidth;

	public static int cellWidth2;

	public static int cellHeight2;

	public static Image savedImages;

	public static Command leftCommand;

	public static Command rightCommand;

	public static Image backBuffer;

	public static Graphics backGraphics;

	public static int stepCount;

	public static Image hintImage2;

	public static int[] stepDelays;

	public static int stepIndex;

	public static int stepTimer;

	public static String leftLabel;

	public static String rightLabel;

	public static String errorPrefix;

	public static int savedState;

	public static String[] messageLines;

	public static int lineHeight;

	public static boolean scrollEnabled;

	public static int pendingAction;

	public static int itemSpacing;

	public static int panelSlide;

	public static BitmapFont hud;

	public static boolean inputFlag;

	public static int keyHoldIndex;

	public static int frameDelta;

	public static long lastFrameTime;

	public static int frameCount2;

	public static GameCanvas activeCanvas;

	public static boolean fastMode;

	public static int lastWinner;

	public static int keysDown;

	public static int keysPressed;

	public static int keysReleased;

	public static final int[] resourceCountSource;

	public static final byte[] resourceFlagSource;

	public static int animTime;

	public static String bannerText2;

	public static int state;

	public static final void deleteStore(String storeName) {

		try {
			RecordStore.deleteRecordStore(storeName);
		} catch (Exception comException) {
		}
	}

	public static final DataInputStream openRecordStream(String storeName, int recordId) {
		DataInputStream dataInputStream = null;
		byte[] data;
		if ((data = readRecord(storeName, recordId)) != null) {
			dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
		}
		return dataInputStream;
	}

	public static final int getRecordSize2(String storeName, int recordId) {
		int recordSize = -1;
		try {
			RecordStore recordStore = RecordStore.openRecordStore(storeName, false);
			recordSize = recordStore.getRecordSize(recordId);
			recordStore.closeRecordStore();
		} catch (Exception exception) {
		}
		return recordSize;
	}

	public static final void initResources(GameMIDletWSOP root) {
		rootMidlet = root;
		resourceClass = root.getClass();
		resourceCounts = resourceCountSource;
		resourceFlags = resourceFlagSource;
		int[] counts = resourceCounts;
		int resourceCount = counts.length;
		int totalEntries = 0;

		resourceCache = new Object[resourceCount][];
		resourceBaseIndex = new int[resourceCount];

		// Type 0 is never a real resource type. Each type's base index is the running total of the
		// types before it, so counts {-, 3, 0, 2} give bases 0, 3, 3 and a total of 5.
		for (int i = 1; i < resourceCount; i++) {
			int count = counts[i];

			if (count > 0) {
				resourceCache[i] = new Object[count];
			}

			// All per-entry flags live in one flat array, and an entry's flag is found at
			// resourceBaseIndex[type] + index.
			resourceBaseIndex[i] = totalEntries;
			totalEntries += count;
		}

		// slot 0 holds the total number of entries
		resourceBaseIndex[0] = totalEntries;
	}

	private static int preloadResources() throws IOException, RecordStoreException {
		try {
			int entryIndex = 0;
			int[] counts = resourceCounts;

			// entryIndex advances in step with resourceBaseIndex, so flags are read at the same
			// flat position that the loaders use.
			for (int resourceType = 1; resourceType < counts.length; resourceType++) {
				int typeCount = counts[resourceType];

				if (typeCount < 1) {
					continue;
				}

				for (int n = 0; n < typeCount; n++) {
					waitWhileLoadPaused();
					byte flags = resourceFlags[entryIndex + n];

					// flag 8 marks an entry as already loaded, flag 4 asks for preloading
					if (flags != 0 && (flags & 8) == 0) {
						if ((flags & 4) != 0) {
							if ((flags & 2) != 0) {
								loadResource(resourceType, n);
							} else if ((flags & 0x40) != 0) {
								loadPackedResource(resourceType, n);
							}
						}

						// Every entry advances the counter, including skipped ones, so progress
						// reaches the total held in slot 0 of resourceBaseIndex.
						loadCounter++;
						setProgress(loadCounter, resourceBaseIndex[0]);
						Thread.yield();
					} else {
						loadCounter++;
					}
				}

				entryIndex += typeCount;
			}
		} finally {
			// The pack stream and index arrays are released even when preloading throws, so they
			// get reread if needed later.
			closePackStream((OutputStream) null);
		}

		return 0;
	}

	private static void waitWhileLoadPaused() {
		while (true) {
			boolean paused;

			synchronized (loadLock) {
				paused = loadPaused;
			}

			if (!paused) {
				return;
			}

			try {
				// Pausing is polled every 100 ms rather than waited on, and the lock only guards
				// reading the flag.
				Thread.sleep(100L);
			} catch (InterruptedException interruptedException) {
			}
		}
	}

	private static void closePackStream(OutputStream targetStream) {

		try {
			if (packStream != null) {
				packStream.close();
			}
		} catch (Exception comException) {
		}

		packReader = null;
		packStream = null;
		resourceFileIds = null;
		resourceOffsets = null;
	}

	public static final Image getImage(int resourceKey) {
		if (resourceKey == -1)
			return null;
		// The key packs two values: the low 16 bits are the image index and the high bits are the
		// palette index. For example, 0x00030005 gives image 5 with palette 3, and -1 means no
		// image.
		return createImage(resourceKey & 0xFFFF, resourceKey >> 16);
	}

	public static final Image createImage(int arrayIndex, int paletteIndex) {
		byte[] paletteResource = null;

		if (arrayIndex == -1)
			return null;
		if (resourceCache[1][arrayIndex] == null)
			loadResource(1, arrayIndex);

		Image resultImage;

		if ((resourceFlags[resourceBaseIndex[1] + arrayIndex] & 0x20) != 0) {
			byte[] imageData = (byte[]) ((byte[]) resourceCache[1][arrayIndex]);
			byte[] backup = null;
			int backupLength = 0;

			// the palette is patched into the raw image bytes at offset 41 before decoding
			if (paletteIndex != 0) {
				paletteResource = getResourceBytes(6, paletteIndex);
				backupLength = paletteResource.length;
				backup = new byte[backupLength];
				// The bytes being overwritten are saved first, so the cached image data keeps its
				// original palette once decoding is done.
				System.arraycopy(imageData, 41, backup, 0, backupLength);
				System.arraycopy(paletteResource, 0, imageData, 41, backupLength);
			}

			resultImage = Image.createImage(imageData, 0, imageData.length);

			if (paletteIndex != 0) {
				// The saved palette bytes are restored so the next caller decodes from the
				// unmodified data.
				System.arraycopy(backup, 0, imageData, 41, backupLength);
			}
		} else {
			resultImage = (Image) resourceCache[1][arrayIndex];
		}

		return resultImage;
	}

	public static final byte[] getResourceBytes(int resourceType, int arrayIndex) {
		if (resourceCache[resourceType][arrayIndex] == null)
			loadResource(resourceType, arrayIndex);
		return (byte[]) ((byte[]) resourceCache[resourceType][arrayIndex]);
	}

	public static final InputStream openResourceStream(int resourceType, int arrayIndex) {
		InputStream inputStream;
		byte flags = resourceFlags[resourceBaseIndex[resourceType] + arrayIndex];

		// An entry that is file-backed and not yet cached is streamed straight from its file
		// without being stored in the cache.
		if ((flags & 8) == 0 && (flags & 2) != 0) {
			inputStream = resourceClass.getResourceAsStream("/" + arrayIndex + labels[resourceType]);
		} else {
			inputStream = new ByteArrayInputStream(getResourceBytes(resourceType, arrayIndex));
		}

		return inputStream;
	}

	/**
	 * The index file /1.rpk holds, for each type from 1 up, a count followed by that many (offset,
	 * pack file id) pairs; arrays get count + 1 slots so entries are stored from index 1 and slot
	 * 0 stays zero.
	 */
	public static final void readPackIndex() throws IOException {
		InputStream inputStream = resourceClass.getResourceAsStream("/1.rpk");
		DataInputStream dataInputStream = new DataInputStream(inputStream);
		resourceOffsets = new int[resourceCounts.length][];
		resourceFileIds = new byte[resourceCounts.length][];

		for (int resourceType = 1; resourceType < resourceCounts.length; resourceType++) {
			int count = dataInputStream.readInt();
			resourceOffsets[resourceType] = new int[count + 1];
			resourceFileIds[resourceType] = new byte[count + 1];

			for (int i = 1; i <= count; i++) {
				resourceOffsets[resourceType][i] = dataInputStream.readInt();
				resourceFileIds[resourceType][i] = dataInputStream.readByte();
			}
		}

		dataInputStream.close();
	}

	public static final void loadPackedResource(int resourceType, int arrayIndex) {

		try {
			int flatIndex = resourceBaseIndex[resourceType];
			byte flags = resourceFlags[flatIndex + arrayIndex];

			if ((flags & 8) == 0) {
				if ((flags & 0x40) == 0) {
					throw new IOException("err res:" + resourceType + "," + arrayIndex);
				}

				if (resourceOffsets == null) {
					readPackIndex();
				}

				// An entry's bytes run from its own offset to the next entry's offset. A negative
				// end offset gives the length directly as its magnitude, and a negative start
				// offset means the end offset is itself the length.
				int startOffset = resourceOffsets[resourceType][arrayIndex];
				int endOffset = resourceOffsets[resourceType][arrayIndex + 1];
				byte[] packFileId = resourceFileIds[resourceType];

				// The open pack stream is reused while consecutive entries come from the same pack
				// file id, and is replaced as soon as a different id is needed.
				if (packStream == null || currentPackId != packFileId[arrayIndex]) {
					if (packStream != null) {
						packStream.close();
						packStream = null;
					}

					packStream = resourceClass.getResourceAsStream("/" + packFileId[arrayIndex] + ".rpk");
					packReader = new DataInputStream(packStream);
				}

				currentPackId = resourceFileIds[resourceType][arrayIndex];
				byte[] buffer;
				int bytesToRead;

				if (endOffset < 0) {
					buffer = new byte[-endOffset];
					bytesToRead = -endOffset;
				} else if (startOffset < 0) {
					buffer = new byte[endOffset];
					bytesToRead = endOffset;
				} else {
					buffer = new byte[endOffset - startOffset];
					bytesToRead = endOffset - startOffset;
				}

				// Bytes are read from the stream's current position with no seek, so entries of
				// one pack file must be requested in the order they are stored. Switching pack
				// files reopens the stream at its start.
				packReader.read(buffer, 0, bytesToRead);

				// entries flagged 0x20 keep their raw bytes even when they are images
				int cacheKind = resourceType;
				if ((flags & 0x20) != 0) {
					cacheKind = 0;
				}

				switch (cacheKind) {
				case 1:
					resourceCache[resourceType][arrayIndex] = Image.createImage(buffer, 0, bytesToRead);
					break;
				default:
					resourceCache[resourceType][arrayIndex] = buffer;
					break;
				}

				resourceFlags[flatIndex + arrayIndex] |= 8;
			}
		} catch (Exception ex) {
			return;
		}
	}

	public static final void loadResource(int resourceType, int arrayIndex) {

		try {
			int flatIndex = resourceBaseIndex[resourceType] + arrayIndex;
			byte flags = resourceFlags[flatIndex];

			if ((flags & 8) == 0) {
				if ((flags & 2) != 0) {
					StringBuffer resourceName = new StringBuffer(8);
					resourceName.append("/");
					resourceName.append(arrayIndex);
					resourceName.append(labels[resourceType]);

					switch (resourceType) {
					case 1:
						// A type-1 entry flagged 0x20 falls through to the default case and is
						// cached as raw bytes, so createImage can patch a palette into it before
						// decoding.
						if ((flags & 0x20) == 0) {
							resourceCache[1][arrayIndex] = Image.createImage(resourceName.toString());
							break;
						}

					default:
						resourceCache[resourceType][arrayIndex] = readResourceBytes(resourceName.toString());
						break;
					}
				} else if ((flags & 0x40) != 0) {
					loadPackedResource(resourceType, arrayIndex);
				} else {
					throw new IOException("err res:" + resourceType + "," + arrayIndex);
				}

				// Flag 8 marks the entry as cached, and later calls return early until
				// unloadResource clears it.
				resourceFlags[flatIndex] |= 8;
			}
		} catch (Exception ex) {
			return;
		}
	}

	public static final byte[] readResourceBytes(String resourcePath) throws IOException {
		int bufferSize = 5120;
		byte[] buffer = new byte[bufferSize];
		InputStream inputStream = resourceClass.getResourceAsStream(resourcePath);
		DataInputStream dataInputStream = new DataInputStream(inputStream);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		int bytesRead;

		while ((bytesRead = dataInputStream.read(buffer, 0, buffer.length)) > 0) {
			outputStream.write(buffer, 0, bytesRead);
		}

		inputStream.close();
		return outputStream.toByteArray();
	}

	public static final boolean unloadResource(int resourceType, int arrayIndex) {

		if (arrayIndex == -1)
			return false;

		if (resourceCache[resourceType][arrayIndex] != null) {
			int flatIndex = resourceBaseIndex[resourceType] + arrayIndex;
			resourceCache[resourceType][arrayIndex] = null;
			// Clearing flag 8 together with the cache slot makes the next access load the entry
			// again.
			resourceFlags[flatIndex] &= ~8;
			return true;
		}

		return false;
	}

	public static final void loadInBackground() {
		try {
			GameMIDletWSOP root = rootMidlet;
			int loadResult = preloadResources();
			root.startGameOrError(loadResult, (String) null);
		} catch (RecordStoreFullException recordStoreFullException) {
			rootMidlet.startGameOrError(4, (String) null);
		} catch (RecordStoreException recordStoreException) {
			rootMidlet.startGameOrError(3, (String) null);
		} catch (Exception ex) {
			rootMidlet.startGameOrError(2, (String) null);
		}
	}

	public static final void setLoadPaused(boolean pause) {
		synchronized (loadLock) {
			loadPaused = pause;
		}
	}

	public static final void attachCanvas(GameMIDletWSOP midlet, GameCanvas canvas) {
		instance = midlet;
		GameMIDletWSOP.canvas = canvas;
		((Canvas) GameMIDletWSOP.canvas).setFullScreenMode(true);
		screenWidth = ((Displayable) GameMIDletWSOP.canvas).getWidth();
		screenHeight = GameMIDletWSOP.canvas.getHeight();
		centerX = screenWidth >> 1;
		clipRects[0][0] = 0;
		clipRects[0][1] = 0;
		clipRects[1][0] = screenWidth;
		clipRects[1][1] = screenHeight;

		// The back buffer is created only when soundOn is set.
		if (soundOn) {
			backBuffer = Image.createImage(screenWidth, screenHeight);
			backGraphics = backBuffer.getGraphics();
		}
	}

	public static final void runGameLoop() {
		if (isOver) {
			return;
		}

		lastFrameTime = System.currentTimeMillis();
		Thread thread = Thread.currentThread();

		try {
			// The loop runs only while this thread is still gameThread. Replacing or clearing that
			// field ends the loop after the current frame.
			while (thread == gameThread) {
				++frameCount2;

				if (inBattle) {
					handlePauseRequest();
				}

				if (!isOver) {
					updateFrame();
				}

				((Canvas) canvas).repaint();

				try {
					Thread.sleep(5L);
				} catch (Exception exp) {
				}

				long currentTime = System.currentTimeMillis();
				frameDelta = (int) (currentTime - lastFrameTime);
				// Clamping to zero keeps a clock that steps backwards from producing a negative
				// delta.
				frameDelta = Math.max(0, frameDelta);
				lastFrameTime = currentTime;

				// Each frame is padded up to frameDelayMs. With 100 ms and a 30 ms frame, the
				// thread sleeps for another 70 ms.
				if (frameDelta < frameDelayMs) {
					try {
						Thread.sleep(frameDelayMs - frameDelta);
					} catch (InterruptedException exp) {
					}
				}

				if (mapCount == 3) {
					checkFrameTime();
				}
			}
		} catch (Exception ex) {
			instance.showMessageWithTitle(21, errorPrefix + ex, "EXCEPTION");
		}
	}

	private static void updateFrame() {
		if (mapCount == 3) {
			updateTimer();
			checkFrameTime();
			return;
		}

		if (mapCount == 6) {
			scrollBy(frameDelta);
			if (animTime == 3250) {
				clearDialog();
				startLevel(1, 2500);
				return;
			}
		} else if (mapCount != 1 && mapCount != 2) {
			if (updateCooldown()) {
				suspendGame();
			}
		} else if (stepIndex < stepDelays.length - 1) {
			switch (stepIndex) {
			case 1:
				mapCount = 2;
				if (hintImage2 == null) {
					hintImage2 = getImage(8);
				}
				break;
			default:
				break;
			}

			try {
				Thread.sleep(50L);
			} catch (Exception exp) {
			}

			++stepTimer;
			// A step advances once its tick count passes its delay. Reaching the final step builds
			// the menu and stops the splash sequence.
			if (stepTimer > stepDelays[stepIndex]) {
				stepTimer = 0;
				if (stepIndex < stepDelays.length - 1) {
					++stepIndex;
					if (stepIndex >= stepDelays.length - 1) {
						instance.buildMenu();
						((Canvas) canvas).repaint();
						return;
					}
				}
			}
		}
	}

	private static void handlePauseRequest() {
		inBattle = false;
		keysDown = 0;
		keysPressed = 0;
		keysReleased = 0;
		if (mapCount != 7) {
			SoundPlayer.stopAll();
			if (mapCount == 3) {
				instance.showScreen(17);
				return;
			}
			if (bannerText2 != null) {
				keysDown = 0;
				keysPressed = 0;
				keysReleased = 0;
				// The current state is saved so that the next key press in state 7 can restore it.
				savedState = mapCount;
				mapCount = 7;
			}
		}
	}

	private static void checkMenuKey() {
		if (audioFlags[0] && (mapCount == 1 || mapCount == 2)) {
			playSound(1);
		}
	}

	private static void checkFrameTime() {
		if (hasBonus) {
			enemyPower = Math.max(frameDelta, enemyPower);
		}

		// A lastBid of zero or less turns this frame-time limit off.
		if (lastBid > 0 && frameDelta > lastBid) {
			inBattle = false;
			instance.showScreen(17);
		}
	}

	public static final boolean updateCooldown() {
		if (instance.gameState2 == 15) {
			return false;
		}
		boolean flag = true;
		if (scrollEnabled) {
			pendingAction -= 10;
			if (pendingAction <= 0) {
				pendingAction = 0;
				setScrollActive(false);
			}
			flag = false;
		}
		return flag;
	}

	public static final void suspendGame() {
		keysDown = 0;
		keysPressed = 0;
		keysReleased = 0;
		isOver = true;
	}

	public static final void resumeGame() {
		isOver = false;

		if (mapCount == 4) {
			inBattle = false;
		}
	}

	public static final void startThread() {
		if (gameThread == null) {
			isOver = false;
			gameThread = new Thread(activeCanvas);
			gameThread.start();
		}
	}

	private static void drawLoadingText(Graphics graphics) {
		graphics.setClip(0, 0, screenWidth, screenHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		resetCustomFont();

		// The first call only wraps the text, so the message first appears on the following frame.
		if (messageLines == null) {
			messageLines = wrapText(bannerText2, screenWidth - 24);
		} else {
			int lineY = (screenHeight >> 1) - lineHeight * (messageLines.length - 1);
			for (int lineIndex = 0; lineIndex < messageLines.length; lineIndex++) {
				drawText(graphics, messageLines[lineIndex], centerX, lineY, 17, 0xFFFFFF);
				lineY += lineHeight;
			}
		}
	}

	public static final void paintScene(Graphics graphics) {
		try {

			if (mapCount == 3) {
				paintMap(graphics);

				if (hasBonus) {
					graphics.setColor(0xFFFFFF);
					graphics.drawString("max tick: " + enemyPower, 3, 3, 20);
				}
			} else if (mapCount == 1 || mapCount == 2) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, screenWidth, screenHeight);
				drawTitleImage(graphics);

				if (mapCount == 2 && hintImage2 != null) {
					graphics.drawImage(hintImage2, screenWidth >> 1, screenHeight - hintImage2.getHeight() - 10, 17);
				}
			} else if (mapCount == 5) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, screenWidth, screenHeight);
				Image image;
				if ((image = getImage(2)) != null) {
					int imageWidth = image.getWidth();
					int imageHeight = image.getHeight();
					// The right shift applies to the sum, and the image y uses (progressY -
					// imageHeight) >> 1. With a height of 320 and an image 100 tall, progressY is
					// 220 and the image is drawn at y 60.
					int progressY = ((screenHeight + imageHeight >> 1) + 10);
					drawImageRegion(graphics, image, clipRects, centerX - (imageWidth >> 1), progressY - imageHeight >> 1, imageWidth,
							imageHeight, 0, 0, 0);
					drawProgressBar(graphics, 10, progressY, screenWidth - 20, 10);
				}
			} else if (mapCount == 4) {
				paintScreen(graphics);
			} else if (mapCount == 6) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, screenWidth, screenHeight);
				drawWobble(graphics);
			}

			graphics.setClip(0, 0, screenWidth, screenHeight);
			int panelWidth = screenWidth;
			int panelY = screenHeight - itemSpacing;

			// the soft key panel slides out of view in state 16
			if (instance.gameState2 == 16) {
				panelY = screenHeight - itemSpacing;

				// For the first 20 frames the panel stays put. After that it moves down one pixel
				// per frame, and painting stops once it is fully below the screen.
				if (panelSlide > 20) {
					panelY += panelSlide - 20;
				}

				if (panelY > screenHeight) {
					return;
				}

				++panelSlide;
			}

			graphics.setClip(0, panelY, panelWidth, itemSpacing);
			int panelHeight = panelY;
			String leftText = null;
			String rightText = null;
			if (leftCommand != null) {
				leftText = leftLabel;
			}
			if (rightCommand != null) {
				rightText = rightLabel;
			}

			int textY = 0;
			selectFont(hud);

			if (instance.gameState2 == 1 || instance.gameState2 == 16) {
				drawSeparatorBar(graphics, panelHeight);
			}

			// The text is centred vertically in the panel by halving the space left after
			// subtracting bonus.
			int textYOffset = panelHeight + (itemSpacing - bonus >> 1);

			if (leftText != null) {
				drawText(graphics, leftText, 5, textYOffset, Graphics.LEFT | Graphics.TOP, 0xFFFFFF);
			}
			if (rightText != null) {
				drawText(graphics, rightText, screenWidth - 5, textYOffset, Graphics.RIGHT | Graphics.TOP, 0xFFFFFF);
			}

			if (mapCount == 7) {
				drawLoadingText(graphics);
			}
		} catch (Exception ex) {
			return;
		}
	}

	public static final void drawImageRegion(Graphics graphics, Image image, int[][] clipRectBounds, int x, int y, int width, int height,
			int regionX, int regionY, int transform) {
		graphics.drawRegion(image, regionX, regionY, width, height, transform, x, y, 20);
	}

	public static final void resetGame() {
		isOver = false;
		lastWinner = -1;
		state = 15;
		mapCount = 4;
		System.gc();
	}

	public static final void requestPause() {
		inBattle = true;
		suspendGame();
	}

	public static final void resumeAfterPause() {
		resumeGame();
	}

	public static final void keyPressed(int keyCode) {
		try {
			if (mapCount == 5) {
				return;
			}

			if (handleSystemKey(keyCode, activeCanvas)) {
				return;
			}

			if (mapCount == 3) {
				if (isOver) {
					return;
				}
				if (fastMode) {
					return;
				}

				int gameAction = mapGameAction(keyCode,
						((Canvas) canvas).getGameAction(keyCode));

				switch (gameAction) {
				case Canvas.LEFT:
					keysDown |= 4;
					keysPressed |= 4;
					break;
				case Canvas.RIGHT:
					keysDown |= 8;
					keysPressed |= 8;
					break;
				case Canvas.UP:
					keysDown |= 1;
					keysPressed |= 1;
					break;
				case Canvas.DOWN:
					keysDown |= 2;
					keysPressed |= 2;
					break;
				case Canvas.FIRE:
					keysDown |= 16;
					keysPressed |= 16;
					break;
				default:
					break;
				}

				if (keyCode == 49) {
					inputFlag = false;
					keyHoldIndex = 0;
				} else if (keyCode == 51) {
					inputFlag = false;
					keyHoldIndex = 3;
				}

				// digit keys 0-9 use bits 5 to 14
				if (keyCode >= 48 && keyCode <= 57) {
					// Shift binds looser than +, so this is 1 << (5 + digit). '0' maps to 32 and
					// '9' maps to 16384, which stays below the '#' bit (32768) and the '*' bit
					// (65536).
					int mappedCode = 1 << 5 + (keyCode - 48);
					keysDown |= mappedCode;
					keysPressed |= mappedCode;
					return;
				}

				switch (keyCode) {
				case 42:
					keysDown |= 65536;
					keysPressed |= 65536;
					break;
				case 35:
					keysDown |= 32768;
					keysPressed |= 32768;
					break;
				}
			} else if (mapCount == 4) {
				handleKeyPress(keyCode);
			} else if (mapCount == 7) {
				mapCount = savedState;
				resumeGame();
				checkMenuKey();
			}
		} catch (Exception ex) {
			return;
		}
	}

	public static final int mapGameAction(int keyCode, int gameAction) {
		switch (keyCode) {
		case 50:
			gameAction = Canvas.UP;
			break;
		case 56:
			gameAction = Canvas.DOWN;
			break;
		case 52:
			gameAction = Canvas.LEFT;
			break;
		case 54:
			gameAction = Canvas.RIGHT;
			break;
		// Key '5' maps to game action 8, the value of Canvas.FIRE, so it acts as fire alongside
		// keys 2, 4, 6 and 8 acting as directions.
		case 53:
			gameAction = 8;
			break;
		}
		return gameAction;
	}

	public static final void keyReleased(int keyCode) {
		if (mapCount == 3) {
			int gameAction = mapGameAction(keyCode,
					((Canvas) canvas).getGameAction(keyCode));
			switch (gameAction) {
			case Canvas.LEFT:
				keysReleased |= 4;
				// Released keys are added to keysReleased and removed from keysPressed, while
				// keysDown keeps the bit.
				keysPressed &= ~4;
				break;
			case Canvas.RIGHT:
				keysReleased |= 8;
				keysPressed &= ~8;
				break;
			case Canvas.UP:
				keysReleased |= 1;
				keysPressed &= ~1;
				break;
			case Canvas.DOWN:
				keysReleased |= 2;
				keysPressed &= ~2;
				break;
			case Canvas.FIRE:
				keysReleased |= 16;
				keysPressed &= ~16;
				break;
			default:
				break;
			}

			if (keyCode >= 48 && keyCode <= 57) {
				int mappedCode = 1 << 5 + (keyCode - 48);
				keysReleased |= mappedCode;
				keysPressed &= ~mappedCode;
			} else {
				switch (keyCode) {
				case 42:
					keysReleased |= 65536;
					keysPressed &= ~65536;
					break;
				case 35:
					keysReleased |= 32768;
					keysPressed &= ~32768;
					break;
				}
			}
		}
	}

	public static final void startLevel(int soundIndex, int delayMs) {
		setCursorImage(true);
		for (int i = 0; i < stepCount; i++) {
			if (busy2) {
				stepDelays[i] = 1;
			} else {
				// Step delays shrink with the index. Step 0 waits 35 ticks, step 1 waits 17 and
				// step 2 waits 11, unless busy2 forces every step to 1.
				stepDelays[i] = 35 / (i + 1);
			}
		}
		if (audioFlags[0]) {
			playSound(soundIndex);
		}
		canvas.addMenuCommand(instance.backCommand4);
		canvas.addMenuCommand(instance.cancelCommand);
		mapCount = 1;
	}
}
