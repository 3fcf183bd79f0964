/*
 * Lays out Sprite items in a grid inside a rectangular panel and scrolls them by touch. Scrolling
 * runs along y when vertical is false and along x when it is true. addItem places each sprite from
 * its insertion index and sets its visibility. handleTouch sends each event to one of two mirrored
 * handlers that drag all items together, fling them with friction after release, and spring them
 * back from past either end of the range. Every call, even with a null event, also advances that
 * animation one step and refreshes visibility plus the bottom-line or arrow alpha.
 */
package com.bratevia.game.scroll;

import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.input.TouchEvent;

import java.util.ArrayList;

/**
 * 滚动面板
 *
 */
public final class ScrollPanel
{
	
	
	private ArrayList<Sprite> items = null;
	private int itemCount;
	/**
	 * height is the panel's horizontal size and width its vertical size; every bounds test pairs
	 * height with centerX and width with centerY.
	 */
	private float height, width, centerX, centerY;
	/**
	 * Centre of the first slot, where the first item rests when scrolled fully to the head.
	 */
	private float startX, startY;
	private float itemWidth, itemHeight;
	private Vector2 touchDown = new Vector2();
	private boolean dragged = false;
	/**
	 * Static, so setting it stops dragging and animation in every panel at once.
	 */
	public static boolean disabled = false;
	/**
	 * Distance past a range end before drags slow to a third; it stays zero here, so resistance
	 * starts exactly at the ends.
	 */
	private int edgeSlack = 0;
	private boolean touchInside;
	private Vector2 velocity = null;
	/**
	 * How far a fling may overshoot an end before it is clamped there and a settle begins.
	 */
	private int snapDistance = 20;
	/**
	 * -999 in both coordinates marks that no previous drag point exists yet.
	 */
	private Vector2 lastTouch = null;
	private Vector2 currentTouch = null;
	private Vector2 dragDelta = null;
	/**
	 * Rebounds start on release outside the range, settles when a fling overshoots or stops
	 * outside it; each animation step runs at most one of the four.
	 */
	private boolean headRebound, tailRebound, headSettle, tailSettle;
	/**
	 * Spring-back step in pixels per call, reset to 50 whenever a rebound or settle ends.
	 */
	private Vector2 reboundSpeed = null;
	private boolean vertical = false;
	private float columnSpacing, rowSpacing;
	private float offsetX, offsetY;
	private Sprite bottomLine = null;
	private Sprite arrowRight = null;
	private Sprite arrowLeft = null;
	private int columns = 1;
	/**
	 * Stays 1 in the shown code, so in x-scrolling mode each index gets its own column.
	 */
	private int rows = 1;
	private boolean atStart = true;
	private boolean atEnd;
	/**
	 * 构造方法
	 * @param param 面板横向像素尺寸
	 * @param param1 面板纵向像素尺寸
	 * @param param2 滚动条横坐标的中心位置坐标
	 * @param param3 滚动条纵坐标的中心位置坐标
	 * @param param4 每个元素的像素高度
	 * @param param5 每个元素的像素宽度
	 * @param param7 是否横向排列滚动
	 */
	public ScrollPanel(float param, float param1, float param2, float param3, float param4, float param5, boolean param7)
	{			
		items = new ArrayList<Sprite>();	
		height = param;
		width = param1;
		centerX = param2;
		centerY = param3;
		// Centre of the top slot, e.g. centerY 400, width 600 and item height 100 give startY 650.
		startY = centerY + width/2 - param4/2;
		startX = centerX - height/2 + param5/2;
		itemHeight = param4;
		itemWidth = param5;
		vertical = param7;
		lastTouch = new Vector2();
		currentTouch = new Vector2();
		dragDelta = new Vector2();
		velocity = new Vector2();
		lastTouch.x = -999;
		lastTouch.y = -999;
		reboundSpeed = new Vector2();
		reboundSpeed.x = 50;
		reboundSpeed.y = 50;
		
		bottomLine = new Sprite();
		bottomLine.id = "bottomline_id";
		bottomLine.textureName = "tybg_liebiaodi_fengexian";
		bottomLine.width = 590;
		bottomLine.height = 91;
		bottomLine.x = 320;
		// Puts the separator 22 pixels above the panel's bottom edge, measured to its own lower
		// edge.
		bottomLine.y = centerY - width/2 + 22 - bottomLine.height/2;
		bottomLine.alpha = 1f;
		
		arrowRight = new Sprite();
		arrowRight.id = "mArrowheadR_id";
		arrowRight.textureName = "";
		arrowRight.width = 30;
		arrowRight.height = 34;
		arrowRight.x = centerX + height/2 + arrowRight.width/2;
		arrowRight.y = centerY ;
		// Both arrows start hidden; handleTouchVertical later switches their alpha between 0 and
		// 1.
		arrowRight.alpha = 0f;
		arrowRight.touchable = false;
		
		arrowLeft = new Sprite();
		arrowLeft.id = "mArrowheadL_id";
		arrowLeft.textureName = "";
		arrowLeft.width = 30;
		arrowLeft.height = 34;
		arrowLeft.x = centerX - height/2 - arrowLeft.width/2;
		arrowLeft.y = centerY ;
		arrowLeft.alpha = 0f;
		arrowLeft.touchable = false;
		arrowLeft.flipped = true;
	}
	/**
	 * In y-scrolling mode, items in the same row are spaced columnSpacing apart, and the offsets
	 * shift the first slot. offsetX also narrows the arrow bounds used by handleTouchVertical.
	 */
	public ScrollPanel(float param, float param1, float param2, float param3, float param4, float param5, boolean param7, int column, float columnSpacing, float offsetY, float offsetX)
	{
		this(param,param1,param2,param3,param4,param5,param7);
		this.columns = column;
		rows = 1;
		this.columnSpacing = columnSpacing;
		rowSpacing = 0;
		startY += offsetY;
		startX += offsetX;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	/**
	 * Snaps every item to its column slot relative to pos, index i landing in column i/rows; item
	 * margins are not added.
	 */
	private void setItemX(float pos)
	{
		for (int i = 0; i < items.size(); ++i)
			items.get(i).x = pos + (float)(i/rows) * itemWidth;	
	}
	
	/**
	 * Snaps every item to its row slot below pos, index i landing in row i/columns, e.g. columns 2
	 * puts items 2 and 3 one itemHeight lower.
	 */
	private void setItemY(float pos)
	{
		for (int i = 0; i < items.size(); ++i)
			items.get(i).y = pos - (float)(i/columns) * itemHeight;
	}
	
	private void shiftItems(float x, float y)
	{
		for(Sprite item : items)
		{
			item.x += x;
			item.y += y;		
		}
	}
	
	private float firstX()
	{
		return items.get(0).x;
	}
	
	private float spanX()
	{		
		float averageWidth = 0;		
		// The ternary covers the whole sum, so this local is 1 for any non-empty list and the
		// division below leaves the total unchanged.
		float rows = (items.size()/this.rows + items.size()%this.rows > 0 ? 1 : 0);
		for(int i = 0; i < items.size(); i ++){
			if(i%this.rows == 0)
			  averageWidth += items.get(i).margin + itemWidth;
		}
		averageWidth = (averageWidth/rows);
		// The result is the total length minus the panel size, floored at 0: for ten 100-pixel
		// items and a 600-pixel panel, 1000 × (1 − 0.6) = 400.
		return averageWidth * (rows - (height/averageWidth) < 0 ? 0 : (rows - (height/averageWidth)));
	}
	
	private float firstY()
	{
		return items.get(0).y;
	}
	
	private float spanY()
	{				
		float averageHeight = 0;		
		// Evaluates to 1 for any non-empty list, for the same precedence reason as in spanX.
		float columns = (items.size()/this.columns + items.size()%this.columns > 0 ? 1 : 0);
		for(int i = 0; i < items.size(); i ++){
			if(i%this.columns == 0)
			  averageHeight += items.get(i).margin + itemHeight;
		}
		averageHeight = (averageHeight/columns);
		
		return averageHeight * (columns - (width/averageHeight) < 0 ? 0 : (columns - (width/averageHeight)));
	}
	
	/**
	 * Resets the layout counter and motion, so items added next start again from the first slot.
	 */
	public final void clear()
	{
		items.clear();
		itemCount = 0;
		headRebound = false;
		tailRebound = false;
		
		velocity.x = 0;
		velocity.y = 0;
		
		lastTouch.x = -999;
		lastTouch.y = -999;
		
		reboundSpeed.x = 50;
		reboundSpeed.y = 50;		
	}
	
	/**
	 * 添加sprite对象元素到scrollPanel对象里面去
	 * @param items
	 */
	public final void addItem(Sprite items)
	{
		this.items.add(items);
		if (!vertical)
		{
			// With columns 2 and columnSpacing 300, items 0 and 1 share startY, item 1 shifted 300
			// right of its own x, and item 2 drops one itemHeight.
			items.y = startY - itemCount/columns*itemHeight;
			items.x += itemCount%columns * columnSpacing;
		}
		else
		{
			items.x = startX + itemCount/rows*itemWidth;
			items.y -= (itemCount%rows * rowSpacing);
		}
		itemCount ++;
		if(!vertical){
			// An item stays visible while its centre lies within half an item (plus its margin at
			// the top) of the panel's y range.
			if(items.y + items.offsetY >= centerY - width/2 - itemHeight/2 && 
					items.y + items.offsetY <= centerY + width/2 + itemHeight/2 + items.margin){			
				   items.visible = true;
			}else{
				   items.visible = false;	
			}	
		}else{
			if(items.x + items.offsetX >= centerX - height/2 - itemWidth/2 && 
					items.x + items.offsetX <= centerX + height/2 + itemWidth/2 + items.margin){			
				   items.visible = true;
			}else{
				   items.visible = false;	
			}	
		}
	}
	
	public final void handleTouch(TouchEvent touch)
	{	
	    if(!vertical){
	    	handleTouchNormal(touch);
	    }else{
	    	handleTouchVertical(touch);
	    }
	}
	
	private void handleTouchNormal(TouchEvent param)
	{
		// With no items, the bottom line's texture is blanked; firstY and spanY are only reached
		// with items present.
		if(items.size() <= 0){
			bottomLine.textureName = "";	
			return;	
		}
		
		if(param != null && param.up && touchInside){
			
			// The last drag step becomes the fling speed, clamped to ±80, and steps under 15
			// pixels give no fling.
			velocity.y = dragDelta.y;
			
			if (velocity.y > 80)
				velocity.y = 80;
			else if(velocity.y < -80)
				velocity.y = -80;
			
			if (Math.abs(dragDelta.y) < 15)
				velocity.y = 0;
			
			// Below startY means pulled past the head; above startY + spanY means pushed past the
			// tail.
			if (firstY() < startY)
				headRebound = true;
			else if (firstY() > startY + spanY())
				tailRebound = true;	
			
			lastTouch.x = -999;
			lastTouch.y = -999;
		}else if (param != null && param.down)
		{
			// Only a press inside the panel lets the following drags and release act.
			if (param.x > centerX - height/2 && param.x < centerX + height/2 &&
					param.y > centerY - width/2 && param.y < centerY + width/2)
				touchInside = true;
			else
				touchInside = false;
			
			touchDown.x = param.x;
			touchDown.y = param.y;
			dragged = false;
			
			velocity.y = 0;
			
			dragDelta.x = 0;
			dragDelta.y = 0;	
		}else if(param != null && param.dragged && touchInside && !disabled)
		{
			currentTouch.x = param.x;
			currentTouch.y = param.y;
			
			if (Math.abs(touchDown.y - param.y) > 8)
				dragged = true;
			
			// In this mode the first drag after a press only records lastTouch, because down
			// leaves the -999 sentinel in place.
			if (lastTouch.x != -999 && lastTouch.y != -999)
			{
				dragDelta.x = currentTouch.x - lastTouch.x;
				dragDelta.y = currentTouch.y - lastTouch.y;
				
				if (items.size() > 0)
				{
					// Past either end, items move a third of the finger's motion, giving drag
					// resistance.
					if (firstY() <= startY - edgeSlack)
						shiftItems(0, dragDelta.y/3);
					else if (firstY() >= startY + spanY() + edgeSlack)
						shiftItems(0, dragDelta.y/3);
					else
						shiftItems(0, dragDelta.y);
					
					 if (firstY() <= startY)
							atStart = true;
					else if(firstY() >= startY + spanY())
							atEnd = true;
					else
						atStart = atEnd = false;
				}
			}else{
				dragDelta.x = 0;
				dragDelta.y = 0;
			}
			
			lastTouch.x = currentTouch.x;
			lastTouch.y = currentTouch.y;
		}
		
		// Animation step, run on every call, including down events and null.
		if (!disabled && items.size() > 0)
		{
			if (headRebound)
			{
				// Speed falls by 2 per call with a floor of 10: 48, 46, … down to 10, until the
				// first item passes startY and is snapped there.
				reboundSpeed.y -= 2;
				
				if (reboundSpeed.y < 10)
					reboundSpeed.y = 10;
				
				shiftItems(0, reboundSpeed.y);
				
				if (firstY() > startY)
				{
					setItemY(startY);
					headRebound = false;
					velocity.y = 0;
					reboundSpeed.y = 50;
					atStart = true;
				}
			}
			else if (tailRebound)
			{
				reboundSpeed.y -= 2;
				
				if (reboundSpeed.y < 10)
					reboundSpeed.y = 10;
				
				shiftItems(0, -reboundSpeed.y);
				
				if (firstY() < startY + spanY())
				{
					setItemY(startY + spanY());
					tailRebound = false;
					velocity.y = 0;
					reboundSpeed.y = 50;
					atEnd = true;
				}
				
			}
			else if (headSettle)
			{
				reboundSpeed.y -= 2;
				
				if (reboundSpeed.y < 10)
					reboundSpeed.y = 10;
				
				shiftItems(0, reboundSpeed.y);
				
				if (firstY() > startY)
				{
					setItemY(startY);
					headSettle = false;
					velocity.y = 0;
					reboundSpeed.y = 50;
					atStart = true;
				}
			}
			else if (tailSettle)
			{
				reboundSpeed.y -= 2;
				
				if (reboundSpeed.y < 10)
					reboundSpeed.y = 10;
				
				shiftItems(0, -reboundSpeed.y);
				
				if (firstY() < startY + spanY())
				{
					setItemY(startY + spanY());
					tailSettle = false;
					velocity.y = 0;
					reboundSpeed.y = 50;
					atEnd = true;
				}
				
			}
			else if (velocity.y != 0)
			{
				// Friction of 0.5 per call: a fling at 80 takes 160 calls to stop.
				if (velocity.y > 0)
				{
					velocity.y -= 0.5f;
					if (velocity.y < 0)
						velocity.y = 0;
				}
				
				if (velocity.y < 0)
				{
					velocity.y += 0.5f;
					if (velocity.y > 0)
						velocity.y = 0;
				}
				
				shiftItems(0, velocity.y);
				
				// A fling may overshoot an end by at most snapDistance; it is clamped there and
				// the settle animation pulls it back.
				if (firstY() < startY - snapDistance)
				{
					setItemY(startY - snapDistance);
					headSettle = true;
					velocity.y = 0;
				}						
				if (firstY() > startY + spanY() + snapDistance)
				{
					setItemY(startY + spanY() + snapDistance);
					tailSettle = true;
					velocity.y = 0;
				}
				// A fling that ran out while outside the range still springs back.
				if (velocity.y == 0 && firstY() < startY)
					headSettle = true;
				else if (velocity.y == 0 && firstY() > startY + spanY())
					tailSettle = true;
			}
			
			for(int i = 0; i < items.size(); i ++){
				  if(items.get(i).y + items.get(i).offsetY >= centerY - width/2 - itemHeight/2 && 
						items.get(i).y + items.get(i).offsetY <= centerY + width/2 + itemHeight/2 + items.get(i).margin){			
						items.get(i).visible = true;
				  }else{
						items.get(i).visible = false;	
				  }	
			}
			
			//底线处理
			float gap = items.get(items.size() - 1).y+items.get(items.size() - 1).offsetY - items.get(items.size() - 1).margin - itemHeight/2 - (centerY - width/2) ;
		
			// gap is the last item's lower edge above the panel bottom: 0 shows the line fully, 10
			// gives alpha 0.6, and 25 or more hides it.
			if(gap >=0 && gap<=25){
				bottomLine.alpha = 1f - gap/25;
			}else if(gap > 25){
				bottomLine.alpha = 0f;
			}else{
				bottomLine.alpha = 1f;
			}
		}
	}
	
	
	private void handleTouchVertical(TouchEvent param)
	{
		if(items.size() <= 0){
			bottomLine.textureName = "";	
			return;	
		}
		
		if(param != null && param.up && touchInside){
			
			velocity.x = dragDelta.x;
			
			if (velocity.x > 80)
				velocity.x = 80;
			else if(velocity.x < -80)
				velocity.x = -80;
			
			if (Math.abs(dragDelta.x) < 15)
				velocity.x = 0;
			
			if (firstX() > startX)
				headRebound = true;
			else if (firstX() < startX - spanX())
				tailRebound = true;	
			
			lastTouch.x = -999;
			lastTouch.y = -999;
		}else if (param != null && param.down)
		{
			if (param.x > centerX - height/2 && param.x < centerX + height/2 &&
					param.y > centerY - width/2 && param.y < centerY + width/2)
				touchInside = true;
			else
				touchInside = false;
			
			touchDown.x = param.x;
			touchDown.y = param.y;
			dragged = false;
			
			velocity.x = 0;
			
			dragDelta.x = 0;
			dragDelta.y = 0;	
			
			// Unlike y mode, the press seeds lastTouch, so the first drag already moves the items.
			lastTouch.x = param.x;
			lastTouch.y = param.y;
		}else if(param != null && param.dragged && touchInside && !disabled)
		{
			currentTouch.x = param.x;
			currentTouch.y = param.y;
			
			if (Math.abs(touchDown.x - param.x) > 8)
				dragged = true;
			
			dragDelta.x = currentTouch.x - lastTouch.x;
			dragDelta.y = currentTouch.y - lastTouch.y;
			
			if (items.size() > 0)
			{
				// The direction is mirrored here: the head lies at firstX above startX and the
				// tail below startX − spanX.
				if (firstX() >= startX+ edgeSlack)
					shiftItems( dragDelta.x/3,0);
				else if (firstX() <= startX - spanX()- edgeSlack)
					shiftItems( dragDelta.x/3,0);
				else
					shiftItems( dragDelta.x,0);
				
				if(firstX() >= startX )
						atStart = true;
				else if(firstX() <= startX - spanX())
						atEnd = true;
				else
					atStart = atEnd = false;
			}
			
			lastTouch.x = currentTouch.x;
			lastTouch.y = currentTouch.y;
		}
		
		if (!disabled && items.size() > 0)
		{
			if (headRebound)
			{
				reboundSpeed.x -= 2;
				
				if (reboundSpeed.x < 10)
					reboundSpeed.x = 10;
				
				// The head rebound moves left, toward startX, shrinking the step the same way as
				// in y mode.
				shiftItems( -reboundSpeed.x,0);
				
				if (firstX() < startX)
				{
					setItemX(startX);
					headRebound = false;
					velocity.x = 0;
					reboundSpeed.x = 50;						
					
					atStart = true;
				}
			}
			else if (tailRebound)
			{
				reboundSpeed.x -= 2;
				
				if (reboundSpeed.x < 10)
					reboundSpeed.x = 10;
				
				shiftItems( reboundSpeed.x,0);
				
				if (firstX() > startX - spanX())
				{
					setItemX(startX - spanX());
					tailRebound = false;
					velocity.x = 0;
					reboundSpeed.x = 50;		
					
					atEnd = true;
				}
			}
			else if (headSettle)
			{
				reboundSpeed.x -= 2;
				
				if (reboundSpeed.x < 10)
					reboundSpeed.x = 10;
				
				shiftItems( -reboundSpeed.x, 0);
				
				if (firstX() < startX)
				{
					setItemX(startX);
					headSettle = false;
					velocity.x = 0;
					reboundSpeed.x = 50;							
					
					atStart = true;
				}
			}
			else if (tailSettle)
			{
				reboundSpeed.x -= 2;
				
				if (reboundSpeed.x < 10)
					reboundSpeed.x = 10;
				
				shiftItems( reboundSpeed.x, 0);
				
				if (firstX() > startX - spanX())
				{
					setItemX(startX - spanX());
					tailSettle = false;
					velocity.x = 0;
					reboundSpeed.x = 50;						
					
					atEnd = true;
				}
				
			}
			else if (velocity.x != 0)
			{
				if (velocity.x > 0)
				{
					velocity.x -= 0.5f;
					if (velocity.x < 0)
						velocity.x = 0;
				}
				
				if (velocity.x < 0)
				{
					velocity.x += 0.5f;
					if (velocity.x > 0)
						velocity.x = 0;
				}
				
				shiftItems( velocity.x, 0);
				
				if (firstX() > startX + snapDistance)
				{
					setItemX(startX + snapDistance);
					headSettle = true;
					velocity.x = 0;
					
				}						
				if (firstX() < startX - spanX() - snapDistance)
				{
					setItemX(startX - spanX() - snapDistance);
					tailSettle = true;
					velocity.x = 0;
				}
				if (velocity.x == 0 && firstX() > startX)
					headSettle = true;
				else if (velocity.x == 0 && firstX() < startX - spanX())
					tailSettle = true;
			}
			
			for(int i = 0; i < items.size(); i ++){
				  if(items.get(i).x + items.get(i).offsetX >= centerX - height/2 - itemWidth/2 && 
						items.get(i).x + items.get(i).offsetX <= centerX + height/2 + itemWidth/2 + items.get(i).margin){			
						items.get(i).visible = true;
				  }else{
						items.get(i).visible = false;	
				  }	
			}
			
			//箭头处理
			boolean isMax = (items.get(items.size() - 1).x+items.get(items.size() - 1).offsetX + items.get(items.size() - 1).margin + itemWidth/2) - 
					(centerX + (height+15)/2 - offsetX) > 0;
			// The right arrow shows while the last item's right edge still extends past the
			// panel's right bound, which is widened by 7.5 pixels and moved in by offsetX.
			if(isMax){
			   arrowRight.alpha = 1f;	
			}else{
			   arrowRight.alpha = 0f;	
			}
			
			// The left arrow hides once the first item's left edge is within half the gap between
			// the slot width and that sprite's width of the panel's left bound.
			boolean isMin = items.get(0).x+items.get(0).offsetX - (items.get(0).margin + itemWidth/2) - 
					(centerX - (height+15)/2 + offsetX) > -(itemWidth - items.get(0).width)/2;
			if(isMin){
				   arrowLeft.alpha = 0f;	
			}else{
				   arrowLeft.alpha = 1f;	
			}
		}
	}

	public final boolean isTouchInside()
	{
		return touchInside;
	}

	/**
	 * Returns the live list, so changes made through it skip addItem's layout and item counter.
	 */
	public final ArrayList<Sprite> getItems() {
		return items;
	}

	public final Sprite getLeftArrow()
	{
		return arrowLeft;
	}
	public final Sprite getRightArrow()
	{
		return arrowRight;
	}
	/**
	 * Returns the horizontal size, which is stored in height.
	 */
	public final float getWidth()
	{
		return height;
	}
	/**
	 * Returns the vertical size, which is stored in width.
	 */
	public final float getHeight()
	{
		return width;
	}
	public final float getCenterX()
	{
		return centerX;
	}
	public final float getCenterY()
	{
		return centerY;
	}
}
