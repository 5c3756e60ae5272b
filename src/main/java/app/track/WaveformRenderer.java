/*
 * Draws sample levels as vertical lines across the visible part of the ruler, then a baseline and
 * a red playback line. The constructor scales the caller's array in place so its largest value
 * becomes scaleInt(30) pixels.
 */
package app.track;

import java.awt.Color;
import java.awt.Graphics;

import app.core.DisplayUtil;

public class WaveformRenderer {
	int[] samples = null;
	int[] scratch = null;
	final TimeRulerPanel ruler;
	public WaveformRenderer(TimeRulerPanel ruler_, int[] samples_){
		super();
		samples = samples_;
		this.ruler = ruler_;
		this.scaleTo(DisplayUtil.scaleInt(30));
	}
	
	private int maxSample(){
		int max = 0;
		for(int i : samples){
			max = Math.max(i, max);
		}
		return max;
	}
	
	/**
	 * Scales the sample values so the largest one equals webLevel.
	 * Returns the original maximum as a percentage of webLevel.
	 */
	public int scaleTo(int webLevel){
		if(samples == null){
			return 0;
		}
		int max = maxSample();
		if(max == 0){
			return 0;
		}
		
		// Max 120 with webLevel 30 gives r 0.25, so 120 becomes 30 and 50 becomes 13; the method
		// returns 100*120/30 = 400.
		float r = ((float)webLevel / (float)max);
		if(r != 1.0f){
			for(int i = 0; i < samples.length; i++){
				samples[i] = Math.round(samples[i] * r);
			}
		}
		
		return (100 * max) / webLevel;
	}
	
	public void draw(Graphics g, int xOffset, int yOffset){
		if(samples == null){
			return;
		}
		
		Color nc = (DisplayUtil.isDarkTheme() ? new Color(255,0,0,100) : new Color(156,185,206,165));
		g.setColor(nc);

		// Pixels per sample; the scroll bounds are divided by it to get sample indices.
		float scale = ruler.host.waveHeight / 1000f;

		// visible region as sample indices
		int sx = ruler.host.getScrollOffset();
		int ex = ruler.host.getViewRight();
		sx = Math.max(Math.round((sx - ruler.host.tabWidth) / scale), 0);
		ex = Math.min(Math.round(ex / scale), samples.length);
		int x = ruler.host.tabWidth;
		int msy = 0;
		int lastPx = 0;
		int glen = 0;
		
		// Each x reads the sample 300 positions ahead, clamped to the last sample.
		int sx1 = Math.round(300);
		for(int i = sx; i < ex; i++){
			int idx = Math.min(i + sx1, samples.length - 1);
			int px = Math.round(i * scale) + x;
			int py = samples[idx] + yOffset;
			int dist = java.lang.Math.abs(py - msy);
			// A line is drawn whenever the level changes, or when x moves and the jump is larger
			// than the previous one.
			if(py != msy || px != lastPx && dist > glen){
				g.drawLine(px, msy, px, py);
			}
			lastPx = px;
			msy = py;
			glen = dist;
		}
		
		g.setColor(nc.darker());
		g.drawLine(0, yOffset, ruler.getWidth(), yOffset);
		
		g.setColor(java.awt.Color.red);
		
		// Playback line x is playPosition times waveHeight plus tabWidth; 2.5 s with waveHeight 40
		// gives 100 plus tabWidth.
		int px = (int) Math.round(ruler.playPosition * ruler.host.waveHeight);
		px += x;
		
		g.drawLine(px, 0, px, ruler.getHeight());
	}
}
