/*
 * Draws a 720-by-1200 lane board in passes over eleven bit flags, interleaving the model's entity
 * lists with up to three full-size background textures and the model's actors. Each entity's layer
 * mask decides which passes draw it; two passes blend additively and three pass the model's shadow
 * alpha. setLayers swaps the background textures, unloading old ones and loading new ones through
 * TextureAssets, and setDebug turns on path drawing. After all passes the environment renders on
 * top, and optional debug shapes follow.
 */
package se.ralnora.shadowtree.lanes.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;
import java.util.List;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.assets.ui.GameStage;
import se.ralnora.shadowtree.lanes.assets.ui.LayoutTable;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.model.LaneModel;
import se.ralnora.shadowtree.lanes.model.actors.DrawableWidget;
import se.ralnora.shadowtree.lanes.model.actors.Effect;
import se.ralnora.shadowtree.lanes.model.pathing.TrafficSource;

public final class GameBoardView extends LayoutTable {
	/**
	 * Powers of two from 1 to 1024, so each pass tests one bit of an entity's layer mask; their
	 * order is the drawing order.
	 */
	private final int[] layerFlags = { 1, 2, 4, 8, 16, 32, 64, 128, 256, 512,
			1024 };

	private final LaneModel model;
	/**
	 * Within a layer the lists are drawn in this order, so decorations end up above signalIndicators.
	 */
	private final List<List<? extends Effect>> entityLists;
	/**
	 * Texture paths of the loaded background layers, kept so setLayers can unload exactly what it
	 * loaded; null means that layer is empty.
	 */
	private String firstPath;
	private String secondPath;
	private String thirdPath;
	private DrawableWidget firstLayer;
	private DrawableWidget secondLayer;
	private DrawableWidget thirdLayer;
	private boolean showDebug = false;

	public GameBoardView(LaneModel model) {
		setSize(720.0F, 1200.0F);
		setTransform(false);
		this.model = model;
		this.entityLists = new ArrayList();
		this.entityLists.add(model.getSignalIndicators());
		this.entityLists.add(model.getPathNodes());
		this.entityLists.add(model.getEffects());
		this.entityLists.add(model.getVehicles());
		this.entityLists.add(model.getDecorations());

		// The centre of the 720-by-1200 board, so setRotation turns the board about its middle.
		setOrigin(360.0F, 600.0F);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// applyTransform is undone by resetTransform at the end of draw; a return between them
		// would leave the batch transformed.
		applyTransform(batch, computeTransform());
		// The ambient colour tints every layer and entity; it is set again before each one so no
		// draw inherits a colour the previous draw left on the batch.
		Color tint = this.model.getEnvironment().getAmbientColor();

		batch.setColor(tint);
		if (this.firstLayer != null) {
			this.firstLayer.draw(batch, parentAlpha);
		}

		// Each flag is one layer; entities are drawn in every layer they are flagged for.
		for (int i = 0; i < this.layerFlags.length; i++) {
			if ((this.layerFlags[i] == 256) || (this.layerFlags[i] == 1024)) {
				// Flags 256 and 1024 pass GL_ONE here, and GL_ONE_MINUS_SRC_ALPHA is passed after every layer's entities,
				// so the change lasts one layer.
				batch.setBlendFunction(com.badlogic.gdx.graphics.GL20.GL_SRC_ALPHA, com.badlogic.gdx.graphics.GL20.GL_ONE);
			}

			// Only the passes for 2, 8 and 32 get the model's shadow alpha and the debug paths;
			// every other pass draws with 1.
			float shadowAlpha = 1.0F;

			if ((this.layerFlags[i] == 2) || (this.layerFlags[i] == 8)
					|| (this.layerFlags[i] == 32)) {
				shadowAlpha = this.model.getShadowAlpha();

				if (this.showDebug) {
					batch.setColor(TextureAssets.darkTealTranslucent);
					List<TrafficSource> sources = this.model.getPaths();

					for (int j = 0; j < sources.size(); j++) {
						sources.get(j).draw(batch, this.layerFlags[i], shadowAlpha);
					}

					if (this.model.getFocusNode() != null) {
						batch.setColor(0.0F, 1.0F, 0.0F, 1.0F);
						this.model.getFocusNode().drawPaths(batch, this.layerFlags[i]);
					}
				}
			}

			for (int j = 0; j < this.entityLists.size(); j++) {
				List<? extends Effect> entities = this.entityLists.get(j);

				for (int e = 0; e < entities.size(); e++) {
					Effect entity = entities.get(e);

					// A mask of 5 has bits 1 and 4 set, so that entity is drawn in the first and
					// third passes and skipped in the rest.
					if ((entity.getLayer() & this.layerFlags[i]) != 0) {
						batch.setColor(tint);
						entity.draw(batch, this.layerFlags[i], shadowAlpha);
					}
				}
			}

			// Restores normal alpha blending before the background layers and actors, so only
			// entities of the 256 and 1024 passes blend additively.
			batch.setBlendFunction(com.badlogic.gdx.graphics.GL20.GL_SRC_ALPHA, com.badlogic.gdx.graphics.GL20.GL_ONE_MINUS_SRC_ALPHA);

			// The middle texture goes above the entities of pass 4, the back texture above pass
			// 256, and the model's actors above pass 512; the first texture was drawn before any
			// pass.
			if (this.layerFlags[i] == 4) {
				batch.setColor(tint);

				if (this.secondLayer != null)
					this.secondLayer.draw(batch, parentAlpha);
			} else if (this.layerFlags[i] == 256) {
				batch.setColor(tint);

				if (this.thirdLayer != null)
					this.thirdLayer.draw(batch, parentAlpha);
			} else if (this.layerFlags[i] == 512) {
				for (int j = 0; j < this.model.getActors().size(); j++)
					this.model.getActors().get(j).draw(batch, parentAlpha);
			}
		}
		batch.setColor(tint);
		// Rendered after every pass, so the environment sits over the whole board.
		this.model.getEnvironment().render(batch);

		// Debug shapes are drawn once per entity, ignoring layer masks.
		if (GameSettings.getInstance().isDebugDraw()) {
			ShapeRenderer renderer = GameStage.shapeRenderer;

			for (int i = 0; i < this.entityLists.size(); i++) {
				List<? extends Effect> entities = this.entityLists.get(i);

				for (int e = 0; e < entities.size(); e++) {
					Effect entity = entities.get(e);

					entity.drawShapes(renderer);
				}
			}
		}

		resetTransform(batch);
	}

	@Override
	public void setRotation(float value) {
		super.setRotation(value);
		// Also stores the value, truncated to int, in GameSettings.boardRotation; 2.7 becomes 2.
		GameSettings.boardRotation = (int) value;
	}

	/**
	 * Each argument is a texture path or null. Old textures are removed and unloaded before the
	 * new ones load, so passing the same path reloads it. Each image is flipped vertically and
	 * stretched to the board's current size.
	 */
	public void setLayers(String front, String middle, String back) {
		if (this.firstPath != null) {
			removeActor(this.firstLayer);
			this.firstLayer = null;
			TextureAssets.getInstance().unloadTexture(this.firstPath);
			this.firstPath = null;
		}

		if (this.secondPath != null) {
			removeActor(this.secondLayer);
			this.secondLayer = null;
			TextureAssets.getInstance().unloadTexture(this.secondPath);
			this.secondPath = null;
		}

		if (this.thirdPath != null) {
			removeActor(this.thirdLayer);
			this.thirdLayer = null;
			TextureAssets.getInstance().unloadTexture(this.thirdPath);
			this.thirdPath = null;
		}

		this.firstPath = front;
		this.secondPath = middle;
		this.thirdPath = back;

		if (front != null) {
			Texture texture = TextureAssets.getInstance().loadTexture(front);
			texture.setFilter(Texture.TextureFilter.Linear,
					Texture.TextureFilter.Linear);
			TextureRegion region = new TextureRegion(texture);
			region.flip(false, true);
			this.firstLayer = new DrawableWidget(region);
			this.firstLayer.setSize(getWidth(), getHeight());
			// Only the first layer becomes a child actor; the other two exist solely for the
			// explicit draws in draw().
			addActor(this.firstLayer);
		}

		if (middle != null) {
			Texture texture = TextureAssets.getInstance().loadTexture(middle);
			texture.setFilter(Texture.TextureFilter.Linear,
					Texture.TextureFilter.Linear);
			TextureRegion region = new TextureRegion(texture);
			region.flip(false, true);
			this.secondLayer = new DrawableWidget(region);
			this.secondLayer.setSize(getWidth(), getHeight());
		}

		if (back != null) {
			Texture texture = TextureAssets.getInstance().loadTexture(back);
			texture.setFilter(Texture.TextureFilter.Linear,
					Texture.TextureFilter.Linear);
			TextureRegion region = new TextureRegion(texture);
			region.flip(false, true);
			this.thirdLayer = new DrawableWidget(region);
			this.thirdLayer.setSize(getWidth(), getHeight());
		}
	}

	public void setDebug(boolean showDebug) {
		this.showDebug = showDebug;
	}
}
