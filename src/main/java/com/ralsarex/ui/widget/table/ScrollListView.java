/*
 * Builds a scrollable table view from JSON. Column definitions and optional multi-row header
 * titles come in through setInfoPhone, and styling and behaviour through the setters. create()
 * then scales the column widths, expands per-block row colours into per-row values, snapshots the
 * rows into oldTabArray and assembles a header strip above a body. Columns up to fixColumnIndex go
 * into a fixed left header and leftTabLayout, and the rest into a movable header and
 * rightTabLayout, which sits in a horizontal scroller when any column is fixed. Clicking a header
 * cell runs titleClick, which moves the sort arrow, rebuilds tabArray from oldTabArray by sorting
 * or reversing it, and redraws the body through reDrawTable. The setters and setInfoPhone must run
 * before create(), because create() reads all of that state.
 */
package com.ralsarex.ui.widget.table;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.fusion.FusionField;
import com.ralsarex.utils.DataOperate;
import com.ralsarex.utils.ResourceUtils;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state: tabArray is what the body draws and is replaced on every sort, while oldTabArray
 * keeps the order present at create(). ASC holds the direction that the next click on an
 * already-selected column will use.
 */
public class ScrollListView extends LinearLayout {
    
	private JSONArray tabArray;
    
    /**
     * Fixed by setInfoPhone. drawTableBody loops over this count and not over tabArray.length(),
     * so any array later assigned to tabArray must have at least this many rows.
     */
    private int itemCount = 0;
    
    /**
     * Parallel arrays indexed by column position in headArray; tableCode entries are the JSON keys
     * read from each row object.
     */
    private String[] tableCode;//列编码
    
    private String[] headNames;//列名
    
    private String[] tableType;//列类型
    
    /**
     * Holds the raw tableWidth values until reColumColsWidth overwrites them in place with pixels;
     * a column whose tableType is gone is set to 0 before that.
     */
    private int[] columnWidths;//列宽

    private GestureDetector mGestureDetector;
    
    private Context activity;
    
    private TableLayout mLayoutTitleFix;
	    
	private TableLayout mLayoutTitleMovable;
    
	/**
	 * Set from the last letter of initColAsc whenever a header cell is built or a newly chosen
	 * column is clicked, and flipped after each sort. setPreLastNum reads it to decide which end
	 * of the rows gets which label.
	 */
	private boolean ASC=true;//升序或降序
    
    /**
     * Columns 0 through this index are drawn in the fixed left part; -1 means there is no fixed
     * part and every column goes to the right side.
     */
    private int fixColumnIndex=-1;//固定第几列,默认-1
    
    private boolean sortFlag=true;//是否需要排序
    
    private int nameSize=14;
    
    private int valueSize=12;
    
    private String bodyTextColor="#636466";//表体文本颜色

    private String titleTextColor="#636466";//表头标题颜色
    
    private String tabHeadColor="#f1f1f1";//表头颜色
    
    private String tabBodyColor="#00000000";//表体颜色
    
    private String splitLineColor="#d9d9d9";//表格分隔线颜色
    
    /**
     * Drawable resource id for the horizontal lines between body rows; -1 draws them in
     * splitLineColor instead.
     */
    private int splitLineImage=-1;//横线背景图
    
    private int splitLineHeight=1;//横线高度
    
    private String splitColBgColor="#d9d9d9";//竖线背景色
    
    private int splitColWidth=1;//竖线宽度
    
    /**
     * One drawable per row in a repeating cycle; reGetRowColors may expand it to one entry per row
     * when colorBlocks is set.
     */
    private int[] splitColBgExpressionImage=null;//竖线背景图（按行轮换）
    
    /**
     * The first character is the initially sorted column index and the last is A or D. Because
     * only one character is read, only columns 0 to 9 can be named. For example, 3D marks column 3
     * as initially in descending order.
     */
    private String initColAsc="0A";//初始排序字段
    
    private String horizonLine;
    
    /**
     * Comma-separated 1-based column numbers, with a divider placed after each listed column, so 2
     * puts one between column indexes 1 and 2. The setter keeps a trailing comma, which create()
     * strips with substring.
     */
    private String splitClos=null;//需要竖线的列
    
    /**
     * When true, tableWidth values are read as percentages of displayWidth in fixed mode, or as
     * relative weights when no column is fixed.
     */
    private boolean isPercent=true;//是否是百分比
        
    private boolean hasSplitView=true;//是否使用格线
    
    private View.OnClickListener rowListener;//行监听事件
    
    private View.OnClickListener tableListener;//表监听事件
    
    /**
     * Comma-separated colours applied to body rows by row index modulo the colour count.
     */
    private String bgExpression=null;//背景颜色用逗号分割

    /**
     * Indexed as [title row][title cell]. Rows shorter than headArray leave trailing cells null
     * with span 0, and a span of 0 ends the cell loop in buildMovableHead.
     */
    private String[][] tableMulTitle=null;//多行表头
    
    private int[][] tableMulSpan=null;//行列合并
    
    /**
     * Pixel width of each multi-row title cell, summed from the scaled columnWidths it spans.
     */
    private int[][] tableMulWidth=null;//多行表头宽度
    
    private TableLayout leftTabLayout;
    
    private TableLayout rightTabLayout;
    
    /**
     * Name of a public no-argument method on the context, called reflectively after every redraw.
     */
    private String methodName;//实现回调
    
    /**
     * 0 pins the first row and 1 pins the last row. The pinned row is kept out of sorting and put
     * back at the same end.
     */
    private String noOrderRow=null;//特殊一行不排序
    
    /**
     * Rows in the order they had when create() ran; every sort or reversal starts from this
     * snapshot rather than from the current tabArray.
     */
    private JSONArray oldTabArray=new JSONArray();
    
    /**
     * Found in create() and compared by reference, so only that exact object is treated as pinned.
     */
    private JSONObject noOrderJSON=null;
    
    private int firstWidth=0;
    
    /**
     * -1 until the width constructor sets it; setInfoPhone falls back to FusionField.mActualWidth.
     */
    private int displayWidth=-1;
    
    /**
     * When true, an empty cell of addFirstWidth pixels starts each movable header row and each
     * right body row.
     */
    private boolean addFirstCol=false;
    
    private int addFirstWidth=0;
    
    /**
     * Drawable resource id for the header strip background; -1 leaves it unset.
     */
    private int headBgImage=-1;
    
    private boolean isShowTableBg=true;
    
    /**
     * Enables the P/L number badges that setPreLastNum computes and addPreLastNumToTd draws.
     */
    private boolean isShowPreLast=false;
    
    /**
     * How many rows at each end get P or L labels; -1 disables that kind of label.
     */
    private int showPreNum=-1;
    
    private int showLastNum=-1;
    
    /**
     * Comma-separated column indexes in which badges are not drawn, even when that column is the
     * sorted one.
     */
    private String noShowPLCol="0";
    
    /**
     * When true, setPreLastNum moves labelled rows ahead of unlabelled ones.
     */
    private boolean putPreLastToFirst=false;
    
    /**
     * Comma-separated row counts per colour block, or a single number for equal blocks; see
     * reGetRowColors.
     */
    private String colorBlocks=null;//隔几个颜色换下
    
    /**
     * Line count for header text: 1 gives a single ellipsized line, and a larger value reserves
     * that many lines. The lines field is passed to TableStyleUtil for body cells.
     */
    private int headLines=1;
    
    private int lines=1;
    
    /**
     * The width given here becomes displayWidth, which all width scaling uses in place of the
     * screen width.
     */
    public ScrollListView(Context context,int width) throws JSONException {
    	
        super(context);
        this.activity=context;
        leftTabLayout=new TableLayout(activity);
        rightTabLayout=new TableLayout(activity);
        displayWidth=width;
    }

    /**
     * Inflation constructor: displayWidth stays -1, so setInfoPhone later takes
     * FusionField.mActualWidth.
     */
    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity=context;
        leftTabLayout=new TableLayout(activity);
        rightTabLayout=new TableLayout(activity);
    }
      
    /**
     * Stores the rows and reads tableWidth, tableCode, tableName and tableType from each head
     * object; a missing key throws JSONException. multiHead is an array of title rows whose
     * entries carry tableName and colspan. This must run before create().
     */
    public void setInfoPhone(JSONArray multiHead,JSONArray headArray,JSONArray tabArray) throws JSONException{
    	
    	this.tabArray=tabArray;
    	
    	itemCount=tabArray.length();
    	    	
    	columnWidths=new int[headArray.length()];
    	
    	tableCode=new String[headArray.length()];
    	
    	headNames=new String[headArray.length()];
    	
    	tableType=new String[headArray.length()];

        for (int i = 0; i < headArray.length(); i++)
        {
	         JSONObject headObj=headArray.getJSONObject(i);
        
	         columnWidths[i]=headObj.getInt("tableWidth");

	         tableCode[i]=headObj.getString("tableCode");
	      
	         headNames[i]=headObj.getString("tableName");
	         
	         tableType[i]=headObj.getString("tableType");
	         // A gone column keeps its data slot but gets width 0, and buildheadCell hides its
	         // title.
	         if("gone".equalsIgnoreCase(tableType[i])){
		         columnWidths[i]=0;
	         }
         }
        
        if(multiHead!=null){
                      	
        	// Both matrices get one slot per base column, which caps how many cells a title row
        	// may hold.
        	tableMulTitle=new String[multiHead.length()][headArray.length()];
        	
        	tableMulSpan=new int[multiHead.length()][headArray.length()];
        	
            for(int i=0;i<multiHead.length();i++){
            	
            	JSONArray tempArray=multiHead.getJSONArray(i);
            	
            	for(int x=0;x<tempArray.length();x++){
            		
            		tableMulTitle[i][x]=tempArray.getJSONObject(x).getString("tableName");
            		
            		tableMulSpan[i][x]=tempArray.getJSONObject(x).getInt("colspan");
            	}
            }   
        }
        

        if(displayWidth==-1)
        	 displayWidth=FusionField.mActualWidth;
        
        // Normalizes initColAsc to a digit plus A or D that names an existing column. With 5
        // columns, 3D stays as it is, 7A becomes 0A because 7 >= 5, and xA becomes 0A because
        // parseInt fails.
        if(initColAsc==null||initColAsc.length()<2){
        	initColAsc="0A";
        }
        if(!initColAsc.endsWith("A")&&!initColAsc.endsWith("D")){
        	initColAsc="0A";
        }
        String colsAsc=initColAsc.substring(0,1);
        try{
        	if(Integer.parseInt(colsAsc)>=headArray.length()){
        		initColAsc="0A";
        	}
        }catch(Exception e){
        	initColAsc="0A";
        }
    }
    
    /**
     * Converts columnWidths to pixels and then derives tableMulWidth from them. create() calls
     * this first, so every later view uses pixel widths. With no fixed column and isPercent false,
     * the widths are left as given.
     */
    public void reColumColsWidth(){
    	
    	// Fixed mode with percentages: each value is a share of displayWidth, so 25 with a
    	// displayWidth of 1080 gives 270.
    	if(fixColumnIndex>-1&&isPercent){
            for(int i=0;i<columnWidths.length;i++){               	
            	columnWidths[i]=(int)((double)columnWidths[i]/(double)100*(double)displayWidth);            
            }  
            
    	}else if(fixColumnIndex>-1&&!isPercent){
            // Reached only if setPercent(false) is called after setFixColumnIndex, which forces
            // isPercent to true; the conversion is left to ResourceUtils.widthPercent.
            for(int i=0;i<columnWidths.length;i++){               	
            	columnWidths[i]=ResourceUtils.widthPercent(columnWidths[i],displayWidth);           
            }
    	}else if(isPercent){
    		// No fixed column: widths are weights over their total, spread across displayWidth
    		// minus the divider widths. For weights 2,1,1, displayWidth 1000, splitClos 1,2, and
    		// splitColWidth 1, realWidth is 998 and the widths become 499, 249 and 249, with the
    		// fraction dropped by the int cast.
    		int totalWidth=0;
    		for(int i=0;i<columnWidths.length;i++){
    			totalWidth+=columnWidths[i];
    		}
    		int realWidth=displayWidth;
    		if(splitClos!=null){
    			realWidth-=splitClos.split(",").length*splitColWidth;
    		}
            for(int i=0;i<columnWidths.length;i++){               	
            	columnWidths[i]=(int)((double)columnWidths[i]*1.0/(double)totalWidth*(double)realWidth);            
            }          
    	}
        
        if(tableMulSpan!=null){
        	
        	// Sized from the first row's length; every row was created with headArray.length()
        	// slots.
        	tableMulWidth=new int[tableMulSpan.length][tableMulSpan[0].length];
                           	
        	for(int i=0;i<tableMulSpan.length;i++){
        		
        		// aculIndex ends at the last base column covered by the current cell, and a cell
        		// of span n sums the n columns ending there. With spans 1,2,1, cell 0 takes column
        		// 0, cell 1 takes columns 2 and 1, and cell 2 takes column 3. Unused cells with
        		// span 0 keep width 0.
        		int aculIndex=-1;
        		
                for(int x=0;x<tableMulSpan[i].length;x++){
                	
                	aculIndex+=tableMulSpan[i][x];
                	    
                	if(tableMulSpan[i][x]==1){
                		
                  	  tableMulWidth[i][x]=columnWidths[aculIndex];              		
                	}else{
                	
                	for(int j=0;j<tableMulSpan[i][x];j++){

                		tableMulWidth[i][x]+=columnWidths[aculIndex-j];
                	}
                  }
                }   
        	}
      }

    }

    /**
     * Turns colorBlocks into per-row lists. If bgExpression or splitColBgExpressionImage has more
     * than one entry, it is rewritten so that each block of rows repeats one entry, cycling
     * through the entries block by block.
     */
    public void reGetRowColors(){
    	
    	if(colorBlocks!=null){
    		
    		String[] blocks=colorBlocks.split(",");
    		
    		// A single number n means equal blocks of n rows, and any remainder is dropped. For 10
    		// rows and 3, the blocks are 3,3,3 and cover 9 rows; drawTableBody's modulo then wraps
    		// the tenth row back to the first colour. A value of 0 is treated as 1.
    		if(blocks.length==1){
    			int avgNum=Integer.parseInt(blocks[0]);
    			if(avgNum==0){
    				avgNum=1;
    			}
    			int num=tabArray.length()/avgNum;
    			blocks=new String[num];
    			for(int i=0;i<num;i++){
    				blocks[i]=avgNum+"";
    			}
    		}
    		
    		int total=0;
    		for(int i=0;i<blocks.length;i++){
    			total+=Integer.parseInt(blocks[i]);
    		}
    		
    		// With colours #fff,#eee and blocks 3,3,3, the result is #fff three times, #eee three
    		// times and then #fff three times, each followed by a comma that split later ignores.
    		if(bgExpression!=null){    			
                String colors="";    			
    			String[] colorAtrr=bgExpression.split(",");
    			int num=colorAtrr.length;	
    			if(num>1){
    				for(int i=0;i<blocks.length;i++){
    					for(int j=0;j<Integer.parseInt(blocks[i]);j++){
        					colors+=colorAtrr[i%num]+",";
        				}
    				}
    				bgExpression=colors;
    			}
    		}
    		
    		
    		// total is the sum of the block sizes, so the image array gets exactly one entry per
    		// covered row.
    		if(splitColBgExpressionImage!=null&&splitColBgExpressionImage.length>1){
    			
    			int[] split=new int[total];
    			
    			int index=0;
    			
    			int num=splitColBgExpressionImage.length;
    			
    			for(int i=0;i<blocks.length;i++){
    				for(int j=0;j<Integer.parseInt(blocks[i]);j++){
    					split[index]=splitColBgExpressionImage[i%num];  
    					index++;
    				}
    			}
    			splitColBgExpressionImage=split;
    		}
    		
    	}
    }
    
    /**
     * Builds the view from state set earlier and is meant to run once. A second call would append
     * the rows to oldTabArray again and rescale widths that are already in pixels.
     */
    public void create() throws JSONException{
   
    	// Widths must be in pixels and colours expanded before any header or body view is built.
    	reColumColsWidth();
    	reGetRowColors();
    	
        if(tableListener!=null){
        	
        	leftTabLayout.setOnClickListener(tableListener);
        	rightTabLayout.setOnClickListener(tableListener);
        }
    	
    	// Copies every row into oldTabArray, the snapshot used by all later sorting, and picks the
    	// pinned row; noOrderRow 1 needs at least two rows.
    	for(int i=0;i<tabArray.length();i++){
    		
    		oldTabArray.put(tabArray.get(i));
    		
    		if(noOrderRow!=null){
    			if(noOrderRow.equals("0")){
        			noOrderJSON=tabArray.getJSONObject(0);
        		}else if(noOrderRow.equals("1")&&tabArray.length()>1){
        			noOrderJSON=tabArray.getJSONObject(tabArray.length()-1);
        		}
    		}    		
    	}
    	
         addView(buidScrollListView(),LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT); 
         
         // With no fixed column the tables fill the width: every column of the final header row
         // and of the body is made stretchable, and the divider columns are then set back to fixed
         // width.
         if(fixColumnIndex==-1){
        	 
        	 // Counts the children of the last header row, and that count includes the divider
        	 // views.
        	 int lastChildNum=((TableRow)mLayoutTitleMovable.getChildAt(mLayoutTitleMovable.getChildCount()-1)).getChildCount();
        	 
        	 for(int i=0;i<lastChildNum;i++){
        		 mLayoutTitleMovable.setColumnStretchable(i, true);
        		 rightTabLayout.setColumnStretchable(i, true);
        	 }
        	 
        	 // Dividers occupy their own TableRow columns, so each earlier divider shifts later
        	 // indexes by one. With four columns and splitClos 1,3, the row holds c0, divider, c1,
        	 // c2, divider, c3, so lastChildNum is 6. Then i=1 marks column 1 and i=3 marks column
        	 // 4, which are exactly the two dividers.
        	 if(splitClos!=null&&splitClos.trim().length()>0){
        		 String splits=splitClos.substring(0, splitClos.length()-1);
        		 int splitsNum=splits.split(",").length;
        		 int splitNum=0;
            	 String realSplit=","+splitClos;
        		 // The blank leading cell moves every column one place to the right, so each
        		 // listed number is shifted by one.
        		 if(addFirstCol){
        			  String[] splitIndexes=splits.split(",");
        			  realSplit=",";
                	 for(int i=0;i<splitIndexes.length;i++){
                		 realSplit+=(Integer.parseInt(splitIndexes[i])+1)+",";
                	 }	 
        		 }

        		 for(int i=0;i<lastChildNum-splitsNum;i++){
        			 if(realSplit.contains(","+i+",")){
        				 splitNum++;
        				 mLayoutTitleMovable.setColumnStretchable(i+splitNum-1, false);
        				 rightTabLayout.setColumnStretchable(i+splitNum-1, false);
        			 }
        		 }
        	 }
         }
                
         // Header backgrounds use tabHeadColor and body backgrounds use tabBodyColor; the default
         // body colour has zero alpha.
         if(mLayoutTitleFix!=null)
         mLayoutTitleFix.setBackgroundColor(Color.parseColor(tabHeadColor));
         if(mLayoutTitleMovable!=null)
         mLayoutTitleMovable.setBackgroundColor(Color.parseColor(tabHeadColor));
         
         
         if(leftTabLayout!=null)
         leftTabLayout.setBackgroundColor(Color.parseColor(tabBodyColor));
         if(rightTabLayout!=null)
         rightTabLayout.setBackgroundColor(Color.parseColor(tabBodyColor));
        if(isShowTableBg)
         setBackgroundResource(R.drawable.table_bg);
    }

    /**
     * When a gesture detector is set, it decides whether touches are intercepted; otherwise
     * children receive all events.
     */
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev)  
    {  
        if (mGestureDetector != null)  
        {  
        	return mGestureDetector.onTouchEvent(ev);
        }  
        return false;  
    }  

    /**
     * Stacks, top to bottom: an optional top rule when no table background is shown, the header
     * strip, a rule under the header, and the scrolling body. The head must be added before
     * createScrollTable runs, because that method hands mLayoutTitleMovable to the horizontal
     * scroller.
     */
    private View buidScrollListView() throws JSONException{  

        LinearLayout relativeLayout=new LinearLayout(activity); 
        relativeLayout.setOrientation(LinearLayout.VERTICAL);
        relativeLayout.setPadding(1, 1, 1, 1); 
                
        if(!isShowTableBg&&hasSplitView)
        {
            View view1=new View(activity);
            view1.setBackgroundColor(Color.parseColor(splitLineColor));
            relativeLayout.addView(view1,LayoutParams.FILL_PARENT,1);
        }
        relativeLayout.addView(buildHeadLayout(),LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT); 
        
        if(hasSplitView)
        {
            View view=new View(activity);
            view.setBackgroundColor(Color.parseColor(splitLineColor));
            relativeLayout.addView(view,LayoutParams.FILL_PARENT,1);
        }
        relativeLayout.addView(createScrollTable(),LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT); 

        return relativeLayout;  
    }  
    
    /**
     * The fixed header is added only when fixColumnIndex is at least 0. Otherwise mLayoutTitleFix
     * stays null, which titleClick checks for.
     */
    private View buildHeadLayout(){
    	
        LinearLayout relativeLayout=new LinearLayout(activity);  
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        if(headBgImage!=-1)
        relativeLayout.setBackgroundResource(headBgImage);
        
        if(fixColumnIndex>=0)
        relativeLayout.addView(buildFixHead(),LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);  
  
        relativeLayout.addView(buildMovableHead(),LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT); 
    
        return relativeLayout;
    }
    
    /**
     * Builds the header over the fixed columns: any multi-row title rows first, then a final row
     * with one sortable cell per fixed column, each as wide as its column. That final row must
     * stay the last child, because titleClick looks there for the arrows.
     */
    private View buildFixHead(){
    	

        TableLayout relativeLayout=new TableLayout(activity);  
        
        // Uses title cells 0 to fixColumnIndex by position, so the first cells of each title row
        // are expected to match the fixed columns one to one.
        if(tableMulTitle!=null){
        	
        	for(int x=0;x<tableMulTitle.length;x++){
        		
        		int auclIndex=0;
        		
                TableRow tabRow=new TableRow(activity);
                
                tabRow.setOnClickListener(null);
                
                tabRow.setPadding(0, 5, 0, 5);
          
                for(int i=0;i<fixColumnIndex+1;i++){
                    
                 TextView titleView=new TextView(activity);
                 titleView.setGravity(Gravity.CENTER);
                 titleView.setText(tableMulTitle[x][i]);
                 titleView.setTextColor(Color.parseColor(titleTextColor));
                 titleView.setPadding(0, 6, 6, 6);
                 titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                 titleView. setSingleLine(true);
                 titleView.getPaint().setFakeBoldText(true);
                 titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,nameSize);
                 TableRow.LayoutParams tlp = new TableRow.LayoutParams();
                 tlp.span=tableMulSpan[x][i];
                 
                 titleView.setLayoutParams(tlp);
             
                 titleView.setGravity(Gravity.CENTER);
                 
                 tabRow.addView(titleView);
                 
                 // auclIndex counts the base columns covered so far, so the divider check runs for
                 // the last column this cell spans.
                 auclIndex+=tableMulSpan[x][i];
                 
                 addSplitLine(tabRow,auclIndex-1);
                }
                relativeLayout.addView(tabRow);
        	}
        }
        
        TableRow tabRow=new TableRow(activity);
        tabRow.setGravity(Gravity.CENTER_VERTICAL); 
        tabRow.setPadding(0, 5, 0, 5);
          
        for(int i=0;i<fixColumnIndex+1;i++){

          LinearLayout fixHeadLayout=new LinearLayout(activity);
          
          fixHeadLayout.setOrientation(LinearLayout.HORIZONTAL); 

          buildheadCell(fixHeadLayout,i);

          if(sortFlag)
          fixHeadLayout.setOnClickListener(new titleClick("left"));

          // The width is the pixel width from reColumColsWidth, which keeps the header cell
          // aligned with its body column.
          tabRow.addView(fixHeadLayout,columnWidths[i],LayoutParams.FILL_PARENT);
          
          addSplitLine(tabRow,i);
        }        
        relativeLayout.addView(tabRow);
        
        mLayoutTitleFix=relativeLayout;
        
        return relativeLayout;
    }

    
    /**
     * Appends a divider view after column i when i + 1 is listed in splitClos. The commas on both
     * sides stop 1 from matching 11, so splitClos 2, adds one divider after index 1.
     */
    public void addSplitLine(TableRow relativeLayout,int i){
    	if(splitClos!=null&&("," + splitClos + ",").contains("," + (i + 1) + ",")) {
    	  View v=new View(activity);
    	  v.setBackgroundColor(Color.parseColor(splitColBgColor));
    	  relativeLayout.addView(v,splitColWidth,LayoutParams.FILL_PARENT);
        }
    }
    
    
    /**
     * Body variant: when divider images are set, the image is chosen by row index modulo their
     * count, so with two images row 5 gets image 1. Without images it uses splitColBgColor.
     */
    public void addSplitLine(TableRow relativeLayout,int col,int row){
    	if(splitClos!=null&&("," + splitClos + ",").contains("," + (col + 1) + ",")) {
    	     	
    		if(splitColBgExpressionImage!=null&&splitColBgExpressionImage.length>0){
    			  View v=new View(activity);
    			  v.setBackgroundResource(splitColBgExpressionImage[row%splitColBgExpressionImage.length]);
            	  relativeLayout.addView(v,splitColWidth,LayoutParams.FILL_PARENT);
    		}else {
    		  View v=new View(activity);
        	  v.setBackgroundColor(Color.parseColor(splitColBgColor));
        	  relativeLayout.addView(v,splitColWidth,LayoutParams.FILL_PARENT);
    		}
        }
    }
    
    /**
     * Builds the header over the movable columns, mirroring buildFixHead but starting at column
     * fixColumnIndex + 1. When a column is fixed, each row gets an explicit width equal to the
     * right body width, summed from column and divider widths, so the scrolled header lines up
     * with the body.
     */
    private View buildMovableHead(){
    	
        TableLayout relativeLayout=new TableLayout(activity);  
      
        int titleWidth=0;
        
        if(tableMulTitle!=null){
            
        	for(int x=0;x<tableMulTitle.length;x++){
        		
        		// auclIndex is the first base column of the next title cell.
        		int auclIndex=fixColumnIndex+1;
        		
        		titleWidth=0;
        		
                TableRow tabRow=new TableRow(activity);
                
                tabRow.setGravity(Gravity.CENTER_VERTICAL); 
                
                tabRow.setOnClickListener(null);
                
                tabRow.setPadding(0, 5, 0, 5);
                
                // The blank leading cell keeps title cells aligned with the blank cell at the
                // start of each right body row.
                if(addFirstCol){
            		LinearLayout tempLayout=new LinearLayout(activity);
            		tempLayout.setGravity(Gravity.CENTER);
            		tabRow.addView(tempLayout,addFirstWidth,LayoutParams.FILL_PARENT);  
                }
                
                // skip the title cells that belong to the fixed columns
                int beginx=0;
                // Skips the leading title cells whose spans fit entirely inside the fixed columns.
                // With fixColumnIndex 1 and spans 2,1,3, the first cell covers two columns and 2
                // <= 2, so beginx becomes 1; the next cell would reach 3, which ends the skip.
                int curIndex=0;
        		for(int i=0;i<tableMulSpan[x].length;i++){    		    
        			if(tableMulSpan[x][i]+curIndex<=fixColumnIndex+1)  {      		
        				beginx++;
        				curIndex+=tableMulSpan[x][i];
        			}else{
        				break;
        			}
        		}
        		
        		int col;
        		
                // Stops at the first span of 0, which marks an unused cell.
                for(int i=beginx;i<tableMulSpan[x].length&&tableMulSpan[x][i]!=0;i++){
                	
                 TextView titleView=new TextView(activity);
                 titleView.setGravity(Gravity.CENTER);
                 titleView.setPadding(0, 6, 6, 6);
                 titleView.setText(tableMulTitle[x][i]);
                 titleView.setTextColor(Color.parseColor(titleTextColor));
                 titleView. setSingleLine(true);
                 titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                 titleView. setSingleLine(true);
                 TextPaint tp = titleView.getPaint(); 
                 tp.setFakeBoldText(true); 
                 titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,nameSize);
                 TableRow.LayoutParams tlp = new TableRow.LayoutParams();
                     tlp.span=tableMulSpan[x][i];
                     // A divider inside a merged title takes a TableRow column of its own, so the
                     // span grows by one for each divider within the cell. A cell starting at
                     // column 2 with span 3 checks the 1-based numbers 3 and 4; if both are in
                     // splitClos, the span becomes 5.
                     if(splitClos!=null){
                         for(col=auclIndex+1;col<tableMulSpan[x][i]+auclIndex;col++){
                        	 if(splitClos !=null&&(","+splitClos+",").contains(","+col+",")){
                        		 tlp.span+=1;
                        	 }
                         }
                     }
                 
                 titleView.setLayoutParams(tlp);
                 
                 titleView.setGravity(Gravity.CENTER);
                 
                 tabRow.addView(titleView);
                
                 auclIndex+=tableMulSpan[x][i];
                 
                 // Adds the divider after the last column this cell covers.
                 addSplitLine(tabRow,auclIndex-1);
                 
                 titleWidth+=tableMulWidth[x][i];
                }
                // Adds one divider width for each listed divider past the first movable column and
                // within the column count.
                if(splitClos!=null){
                	String[] splitIndexes=splitClos.split(",");
                	for(int i=0;i<splitIndexes.length;i++){
                		if(Integer.parseInt(splitIndexes[i])>fixColumnIndex+1&&Integer.parseInt(splitIndexes[i])<=tableCode.length){
                			titleWidth+=splitColWidth;
                		}
                	}
                }
                if(fixColumnIndex!=-1)
                relativeLayout.addView(tabRow,titleWidth,-2);
                else
                relativeLayout.addView(tabRow);
                
                
                // A 1-pixel rule of titleWidth separates title rows, with none after the last one.
                if(x!=tableMulTitle.length-1)
                {
                    View vv=new View(activity);
                    vv.setBackgroundColor(Color.parseColor(splitLineColor));
                    relativeLayout.addView(vv,titleWidth,1);
                }
        	}
        }
        
        titleWidth=0;
        
        TableRow tabRow=new TableRow(activity);
        
        tabRow.setGravity(Gravity.CENTER); 
        
        tabRow.setPadding(0, 5, 0, 5);
        
        // ll holds 1-pixel segments, one per movable column, coloured where the header name is
        // non-blank and transparent otherwise. It is filled only when multi-row titles exist, and
        // added only when a column is fixed and hasSplitView is set.
        LinearLayout ll=new LinearLayout(activity);
        
        ll.setOrientation(LinearLayout.HORIZONTAL);
        
        if(addFirstCol){
    		LinearLayout tempLayout=new LinearLayout(activity);
    		tempLayout.setGravity(Gravity.CENTER);
    		tabRow.addView(tempLayout,addFirstWidth,LayoutParams.FILL_PARENT);  
        }
        
        // One sortable cell per movable column. Its view id, set in buildheadCell, is the column
        // index that titleClick sorts by.
        for(int i=fixColumnIndex+1;i<headNames.length;i++){

          LinearLayout moveHeadLayout=new LinearLayout(activity);
          
          moveHeadLayout.setOrientation(LinearLayout.HORIZONTAL);
                      
          buildheadCell(moveHeadLayout,i);
          
          if(sortFlag)
          moveHeadLayout.setOnClickListener(new titleClick("right"));

          tabRow.addView(moveHeadLayout,columnWidths[i],LayoutParams.WRAP_CONTENT);
          
          if(tableMulTitle!=null){
        	 View v1=new View(activity);
        	 v1.setBackgroundColor(Color.parseColor(splitLineColor));
        	 
        	 View v2=new View(activity);
        	 v2.setBackgroundResource(R.color.transparent);
        	 if(!headNames[i].trim().equals("")&&headNames[i]!=null){
                ll.addView(v1,columnWidths[i]+splitColWidth,1);
        	 }else{
        		ll.addView(v2,columnWidths[i]+splitColWidth,1);  
        	 }
          }

          addSplitLine(tabRow,i);

          // titleWidth ends as the sum of the movable column widths and their dividers, which
          // matches the width of the right body.
          titleWidth+=columnWidths[i];
          
          if(splitClos!=null&&("," + splitClos + ",").contains("," + (i + 1) + ",")) {
        	  titleWidth+=splitColWidth;
          }
        } 
        if(fixColumnIndex!=-1)
        {
            if(hasSplitView){
            	relativeLayout.addView(ll,titleWidth,-2);
            }
            relativeLayout.addView(tabRow,titleWidth,-2);
        }
        else
            relativeLayout.addView(tabRow);
        
        mLayoutTitleMovable=relativeLayout;
        
        return relativeLayout;
    }
       
    /**
     * Fills a header cell with an arrow ImageView at child 0 and the title TextView after it;
     * titleClick reads child 0 as the arrow. The cell's id is the column index. ASC is reset from
     * initColAsc on every call, and the arrow shows only on the initial sort column when sorting
     * is on.
     */
    private void buildheadCell(LinearLayout moveHeadLayout,int i){
        
        moveHeadLayout.setGravity(Gravity.CENTER);

        if(initColAsc.endsWith("A"))
          ASC=true;
        else
          ASC=false;
        
        moveHeadLayout.setId(i);
        moveHeadLayout.setPadding(0, 6, 6, 6);
                
        ImageView imgView=new ImageView(activity);
        imgView.setVisibility(View.GONE);
                       
        String curCode=initColAsc.substring(0,1);
        if(curCode!=null&&sortFlag&&curCode.equals(i+"")){            
            if(ASC)
            imgView.setImageResource(R.drawable.ic_up_arrow);
            else
            imgView.setImageResource(R.drawable.ic_down_arrow);
            imgView.setVisibility(View.VISIBLE); 
        }
        moveHeadLayout.addView(imgView);

        TextView tx=new TextView(activity);
        
        tx.setText(headNames[i]);
        
        if(sortFlag)
        tx.setTextColor(Color.parseColor(titleTextColor));
        else
        tx.setTextColor(Color.parseColor(titleTextColor));

        if(headLines==1){
        	tx.setSingleLine(true);
            tx.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }else{
        	tx.setLines(headLines);
        }

        tx.setGravity(Gravity.CENTER);
        tx.setTextSize(TypedValue.COMPLEX_UNIT_SP,nameSize);
        TextPaint tp = tx.getPaint(); 
        tp.setFakeBoldText(true);
        
        if("gone".equalsIgnoreCase(tableType[i])){
        	tx.setVisibility(View.GONE);
        }
        moveHeadLayout.addView(tx);
    } 

    /**
     * Builds the body. The fixed part is as wide as its columns and dividers combined, the rows
     * are drawn for the initial sort column, and the result is wrapped in a vertical scroller. The
     * right table goes straight into that scroller when no column is fixed, and into a horizontal
     * scroller otherwise.
     */
    public View createScrollTable() throws JSONException{
           
        LinearLayout tabLayout =new LinearLayout(activity);
           
        if(fixColumnIndex>=0){
        	int fixColumnWidth=0;
        	for(int i=0;i<fixColumnIndex+1;i++){
        		fixColumnWidth+=columnWidths[i];
        		if(splitClos!=null&&("," + splitClos + ",").contains("," + (i + 1) + ",")) {
        			fixColumnWidth+=splitColWidth;
                }
        	}
            tabLayout.addView(leftTabLayout,fixColumnWidth,-2);
        }      
              
        // Draws the rows before wrapping them, passing the initial sort column so that any badges
        // go there.
        reDrawTable(Integer.parseInt(initColAsc.substring(0,1)));
              
        SyncVScrollView vScrollView;
        
        if(fixColumnIndex==-1)
        {
            vScrollView=new SyncVScrollView(activity);
            
            tabLayout.addView(rightTabLayout,-1,-2);
        }
        else
        {
           SyncHScrollView hScrollView=new SyncHScrollView(activity);
           
           hScrollView.setHorizontalScrollBarEnabled(false);
                               
           vScrollView=new SyncVScrollView(activity);
                
           hScrollView.addView(rightTabLayout,-1,-2);
              
           // The horizontal scroller is given the movable header, which therefore must exist
           // before this runs.
           hScrollView.setScrollView(mLayoutTitleMovable);
           
           tabLayout.addView(hScrollView,-1,-2);
        }
        vScrollView.setVerticalScrollBarEnabled(false);
        vScrollView.addView(tabLayout,-1,-2);
        
        return vScrollView;
    }       

    /**
     * Appends one left row and one right row per data row, even when leftTabLayout is not shown.
     * Cells with index up to fixColumnIndex go left and the rest go right. Each value is read with
     * getString on the column's code, so a row missing any column key throws. orderId is the
     * column whose cells receive the P/L badge.
     */
    public void drawTableBody(int orderId) throws JSONException{
    	 
    	  // Relabels, and may reorder, tabArray before any rows are read from it.
    	  if(isShowPreLast)setPreLastNum();
 
    	  for(int j=0;j<itemCount;j++){
    		 
    	    JSONObject itemObj=tabArray.getJSONObject(j);
    		  
    		TableRow leftTabRow=new TableRow(activity);
    		leftTabRow.setPadding(0, 1, 0, 1);
    		leftTabRow.setGravity(Gravity.CENTER);
    		TableRow rightTabRow=new TableRow(activity);
    		rightTabRow.setPadding(0, 1, 0, 1);
    		rightTabRow.setGravity(Gravity.CENTER);
    		
    		leftTabLayout.addView(leftTabRow);
    		rightTabLayout.addView(rightTabRow);

    		if(addFirstCol){
            		LinearLayout tempLayout=new LinearLayout(activity);
            		tempLayout.setGravity(Gravity.CENTER);
            		rightTabRow.addView(tempLayout,addFirstWidth,LayoutParams.FILL_PARENT);  
            }
    		  
    		  for(int i=0;i<tableCode.length;i++){

    	       String tabValue=itemObj.getString(tableCode[i]);
    	         
    	       // A fresh TableStyleUtil per cell carries the current style settings into css,
    	       // which adds the cell to the given row.
    	       TableStyleUtil tableStyle=new TableStyleUtil(activity,tableType,columnWidths);
    	       
    	       tableStyle.setValueSize(valueSize);
    	       
    	       tableStyle.setTextColor(bodyTextColor);
    	      
    	       tableStyle.setFixColumnIndex(fixColumnIndex);
    	       
    	       tableStyle.setLines(lines);
    	       
    	       if(i<fixColumnIndex+1){
    	    	   
    	           tableStyle.css(i,tabValue, leftTabRow);
    	           
    	           // The badge goes into the sorted column unless its index is listed in
    	           // noShowPLCol.
    	           if(isShowPreLast&&i==orderId&&!Arrays.asList(noShowPLCol.split(",")).contains(orderId+"")){
       			    	
    	        	   addPreLastNumToTd(leftTabRow,itemObj); 
    	           }
    	           
    	           addSplitLine(leftTabRow,i,j);
    	           
    	       }else{

                   tableStyle.css(i,tabValue, rightTabRow);
                   
                   if(isShowPreLast&&i==orderId&&!Arrays.asList(noShowPLCol.split(",")).contains(orderId+"")){
                	   addPreLastNumToTd(rightTabRow,itemObj); 
            	   }
                   
                   addSplitLine(rightTabRow,i,j);
    	       }
    	    } 	  
    		  
    	    // Both halves of the row carry the row's JSON object as their tag, so the shared
    	    // listener can read the row from the clicked view.
    	    if(rowListener!=null){
    	    	leftTabRow.setTag(itemObj);
    	    	rightTabRow.setTag(itemObj);
	    		leftTabRow.setOnClickListener(rowListener);
	    		rightTabRow.setOnClickListener(rowListener);
    	    } 
    		  
    	    // bgExpression may have been expanded by reGetRowColors; row j uses colour j modulo
    	    // the count.
    	    if(bgExpression!=null){
    	    	String[] color=bgExpression.split(",");
    	    	
    	    	if(color.length>0){
    		    	leftTabRow.setBackgroundColor(Color.parseColor(color[j%color.length]));
    		    	rightTabRow.setBackgroundColor(Color.parseColor(color[j%color.length]));
    	    	}
    	    }

			// A horizontal rule of splitLineHeight follows every row but the last; with the table
			// background off, the last row gets one too.
			int linedRowCount=itemCount-1;
			if(!isShowTableBg)
				linedRowCount=itemCount;
    	    if(hasSplitView&&j< linedRowCount)
    	    {
    	        View view1=new View(activity);
    	        
    	        if(splitLineImage!=-1){
    	        view1.setBackgroundResource(splitLineImage);
    	        leftTabLayout.addView(view1,LinearLayout.LayoutParams.FILL_PARENT,splitLineHeight);
    	        }else{
   	            view1.setBackgroundColor(Color.parseColor(splitLineColor));
   	            leftTabLayout.addView(view1,LinearLayout.LayoutParams.FILL_PARENT,splitLineHeight);
    	        }
    	          
    	        View view2=new View(activity);
        	        
    	        if(splitLineImage!=-1){
   	        	    view2.setBackgroundResource(splitLineImage);
   	                rightTabLayout.addView(view2,LinearLayout.LayoutParams.FILL_PARENT,splitLineHeight);
    	        }else{
   	                view2.setBackgroundColor(Color.parseColor(splitLineColor));
   	                rightTabLayout.addView(view2,LinearLayout.LayoutParams.FILL_PARENT,splitLineHeight);
    	        }
    	    }
    	  }
      }

    /**
     * Clears both body tables, draws them again from tabArray, and then calls methodName on the
     * context by reflection. getMethod is called with no parameter types, so the method must be
     * public and take no arguments. Any failure in finding or running it is ignored.
     */
    public void reDrawTable(int orderId) throws JSONException{

      leftTabLayout.removeAllViews();
      rightTabLayout.removeAllViews();
    	
      drawTableBody(orderId);

      if(methodName!=null&&methodName.trim().length()>0){
    	  try{
              Class<?> subClass = Class.forName(activity.getClass().getName());
              
              Method method = subClass.getMethod(methodName);
              
              method.invoke(activity);
    	  }catch(Exception e){}
      }
    }
    
    /**
     * Rebuilds tabArray with an orderNum label on rows near either end, skipping the pinned row.
     * The labels are written into the row objects themselves, which oldTabArray shares, and each
     * row's old label is removed first by putting null. ASC here is the direction just drawn,
     * since titleClick flips it only after reDrawTable.
     */
    public void setPreLastNum() throws JSONException{
      JSONArray newArray=new JSONArray();
      int startNum=0;
      int endNum=tabArray.length();
      if(noOrderRow!=null&&"0".equals(noOrderRow)&&noOrderJSON!=null){
    	  newArray.put(noOrderJSON);
    	  startNum=1;
      }
      if(noOrderRow!=null&&"1".equals(noOrderRow)){
    	  endNum=tabArray.length()-1;
      }
      
      int perNum;
      int lastNum;
      // Ascending: the first showLastNum rows get L1 upward, and the last showPreNum rows count
      // down to P1 on the final row, so 10 rows with showPreNum 3 label rows 7, 8 and 9 as P3, P2
      // and P1. Descending: the first rows get P1 upward and the last showLastNum rows count down
      // to L1. A row matching both keeps whichever label is written second.
      if(ASC) {
          perNum=showPreNum;
          lastNum=1;
      }else {
          perNum=1;
          lastNum=showLastNum;
      }
      
      JSONObject tempArray;
      JSONArray centerArray=new JSONArray();
      
      for(int i = startNum; i< endNum; i++) {
    	  
           tempArray=tabArray.getJSONObject(i);
           
           tempArray.put("orderNum",null);
           
           if(ASC){
            if(showLastNum>-1&&lastNum<=showLastNum) {   
         	   tempArray.put("orderNum","L"+lastNum);
         	   lastNum++;
            }
            if(showPreNum>-1&&i>=endNum-perNum) {
               tempArray.put("orderNum","P"+perNum);
               perNum--;
            }
           }else{
               if(showPreNum>-1&&perNum<=showPreNum) {               	   
                   tempArray.put("orderNum","P"+perNum);
                   perNum++;
               }
               if(showLastNum>-1&&i>=endNum-lastNum) {
            	   tempArray.put("orderNum","L"+lastNum); 
            	   lastNum--;
               }   
           }
           centerArray.put(tempArray);
      }
      
      // Moves labelled rows ahead of unlabelled ones while keeping the relative order within each
      // group; has works here because unlabelled rows had their key removed.
      if(putPreLastToFirst){
    	  JSONArray noFlag=new JSONArray();
          for(int i=0;i<centerArray.length();i++){
	       	   tempArray=centerArray.getJSONObject(i);
	       	   if(tempArray.has("orderNum")){
	       		 newArray.put(tempArray);
	       	   }else{
	       		 noFlag.put(tempArray);
	       	   }
          }
          for(int i=0;i<noFlag.length();i++){
          	 newArray.put(noFlag.getJSONObject(i));
          }

      }else{
	       for(int i=0;i<centerArray.length();i++){
	       	   newArray.put(centerArray.getJSONObject(i));
	       }
      }
      
      // The pinned last row goes back at the end, since with noOrderRow 1 the loop stopped one
      // short of it.
      if(noOrderRow!=null&&"1".equals(noOrderRow)&&noOrderJSON!=null){
    	  newArray.put(noOrderJSON);
      }
      
      tabArray=newArray;
    }
    
    /**
     * Appends a small coloured badge to the row's last child, which drawTableBody expects to be
     * the LinearLayout cell that css just added. The label's first letter picks the colour, P for
     * green and anything else for red, and the rest of the label is shown, so L2 gives a red badge
     * reading 2. Rows without a non-blank orderNum get no badge.
     */
    public void addPreLastNumToTd(TableRow layout,JSONObject obj) throws JSONException{
   	    LinearLayout child=(LinearLayout)layout.getChildAt(layout.getChildCount()-1);
    	
    	if(obj.has("orderNum")){
    		String value=obj.getString("orderNum");
    		if(value!=null&&value.trim().length()!=0){
			
		     String pre=value.substring(0,1);
		     String num=value.substring(1);
			
             TextView numView=new TextView(activity);
             
             numView.setText(num);
             
             GradientDrawable gd=new GradientDrawable();
             
             if(pre.equalsIgnoreCase("P")){
                 gd.setColor(Color.GREEN);
             }else{
            	 gd.setColor(Color.RED);
             }
             
             gd.setCornerRadii(new float[]{1,1,1,1,1,1,1,1});
             gd.setShape(GradientDrawable.RECTANGLE);
              
             numView.setBackgroundDrawable(gd);
             numView.setTextColor(Color.WHITE);
             numView.setPadding(4, 1, 4, 1);
             numView.setTextSize(TypedValue.COMPLEX_UNIT_SP,valueSize);
             child.addView(numView);
    		}
        }
    }

    public TableLayout getLeftTableLayout() {
		return leftTabLayout;
	}

	public TableLayout getRightTableLayout() {
		return rightTabLayout;
	}

	/**
	 * Returns null before create(), or when no column is fixed.
	 */
	public TableLayout getLeftTableHead() {
		return mLayoutTitleFix;
	}

	public TableLayout getRightTableHead() {
		return mLayoutTitleMovable;
	}
   
    /**
     * Any value other than -1 forces percentage widths; call setPercent(false) afterwards to use
     * ResourceUtils.widthPercent instead.
     */
    public void setFixColumnIndex(int fixColumnIndex) {
    	if(fixColumnIndex!=-1)
    	this.isPercent=true;
    	this.fixColumnIndex = fixColumnIndex;
    }

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public void setSortFlag(boolean sortFlag) {
		this.sortFlag = sortFlag;
	}

	/**
	 * Adds a trailing comma if one is missing, because create() removes the last character to
	 * count the entries. A null argument throws.
	 */
	public void setSplitClos(String splitClos) {
		this.splitClos = splitClos.endsWith(",")?splitClos:splitClos+",";
	}

	public void setPercent(boolean isPercent) {
		this.isPercent = isPercent;
	}

	public void setBgExpression(String bgExpression) {
		this.bgExpression = bgExpression;
	}
	
	public void setRowListener(View.OnClickListener rowListener) {
		this.rowListener = rowListener;
	}
	
	public void setTableListener(View.OnClickListener tableListener) {
		this.tableListener = tableListener;
	}

	public void setHasSplitView(boolean hasSplitView) {
		this.hasSplitView = hasSplitView;
	}

	public void setAddFirstCol(boolean addFirstCol) {
		this.addFirstCol = addFirstCol;
	}

	public void setAddFirstWidth(int addFirstWidth) {
		this.addFirstWidth = addFirstWidth;
	}

	public int getAddFirstWidth() {
		return addFirstWidth;
	}
	
	public void setTabHeadColor(String tabHeadColor){
		this.tabHeadColor=tabHeadColor;
	}
	
	public void setTabBodyColor(String tabBodyColor){
		this.tabBodyColor=tabBodyColor;
	}
	
	public void setSplitLineColor(String splitLineColor){
		this.splitLineColor=splitLineColor;
	}
	
	public void setTitleTextColor(String tabHeadTextColor) {
		this.titleTextColor = tabHeadTextColor;
	}

	public void setBodyTextColor(String tabBodyTextColor) {
		this.bodyTextColor = tabBodyTextColor;
	}

	/**
	 * Returns the array as currently drawn, which a sort or setPreLastNum may have replaced.
	 */
	public JSONArray getTabArray() {
		
		return tabArray;
	}
	
	public int getItemCount() {
		
		return itemCount;
	}

	public int[] getColumnWidths() {
		
		return columnWidths;
	}
	
	public String[] getTableCode() {
		
		return tableCode;
	}
    
	public String[] getTableType() {
		return tableType;
	}

	public void setNoOrderRow(String noOrderRow) {
		
		this.noOrderRow = noOrderRow;
	}
	
	public void setShowPreNum(int showPreNum) {
		this.showPreNum = showPreNum;
	}

	public void setShowLastNum(int showLastNum) {
		this.showLastNum = showLastNum;
	}

	public void setPutPreLastToFirst(boolean putPreLastToFirst) {
		this.putPreLastToFirst = putPreLastToFirst;
	}

	public void setShowPreLast(boolean isShowPreLast) {
		this.isShowPreLast = isShowPreLast;
	}

	public void setHeadBgImage(int headBgImage) {
		this.headBgImage = headBgImage;
	}

	public void setNameSize(int nameSize) {
		this.nameSize = nameSize;
	}

	public void setValueSize(int valueSize) {
		this.valueSize = valueSize;
	}

	/**
	 * Takes the line thickness from the bitmap height of the drawable; a later call to
	 * setSplitLineHeight overrides it.
	 */
	public void setSplitLineImage(int splitLineImage) {
		this.splitLineImage = splitLineImage;
		
		Bitmap splitBitmap = BitmapFactory.decodeResource(getResources(),splitLineImage);
		
        this.splitLineHeight=splitBitmap.getHeight();
	}

	public void setSplitColBgColor(String splitColBgColor) {
		this.splitColBgColor = splitColBgColor;
	}

	/**
	 * The divider width becomes the bitmap width of the first image.
	 */
	public void setSplitColBgExpressionImage(int[] splitColBgExpressionImage) {
		this.splitColBgExpressionImage = splitColBgExpressionImage;
		
		if(splitColBgExpressionImage.length>0){
			Bitmap splitBitmap = BitmapFactory.decodeResource(getResources(),splitColBgExpressionImage[0]);
		    splitColWidth=splitBitmap.getWidth();
		}
	}

	/**
	 * This width is also subtracted once per divider from the width share in reColumColsWidth.
	 */
	public void setSplitColWidth(int splitColWidth) {
		this.splitColWidth = splitColWidth;
	}

	public void setSplitLineHeight(int splitLineHeight) {
		this.splitLineHeight = splitLineHeight;
	}

	public void setColorBlocks(String colorBlocks) {
		this.colorBlocks = colorBlocks;
	}

	public void setHeadLines(int headLines) {
		this.headLines = headLines;
	}

	public void setShowTableBg(boolean isShowTableBg) {
		this.isShowTableBg = isShowTableBg;
	}

	public void setLines(int lines) {
		this.lines = lines;
	}

	/**
	 * Listener for sortable header cells. head says whether the cell is in the fixed (left) or
	 * movable (right) header, so that the other header's arrows can be hidden.
	 */
	class titleClick implements View.OnClickListener{
    	 
    	 private String headType="";
    	 
    	 titleClick(String head){ 
    		 this.headType=head; 
    	 } 

		@Override
		public void onClick(View v) {
			
			// Clicking a fixed cell hides every arrow in the last movable header row. Dividers are
			// plain Views and the blank leading cell has no children, so the two checks let
			// through only title cells.
			if("left".equals(headType)){
	         TableRow orderLayout=(TableRow)mLayoutTitleMovable.getChildAt(mLayoutTitleMovable.getChildCount()-1);
		     for(int i=0;i<orderLayout.getChildCount();i++){   
		    	 if(orderLayout.getChildAt(i) instanceof LinearLayout&&((LinearLayout)orderLayout.getChildAt(i)).getChildCount()>0){
		        ((ImageView) ((LinearLayout)orderLayout.getChildAt(i)).getChildAt(0)).setVisibility(View.GONE);
		    	 }
		     } 
			}
			// Clicking a movable cell hides the fixed header's arrows, if that header exists.
			if("right".equals(headType)&&mLayoutTitleFix!=null){
	         TableRow orderLayout=(TableRow)mLayoutTitleFix.getChildAt(mLayoutTitleFix.getChildCount()-1);
		     for(int i=0;i<orderLayout.getChildCount();i++){   
		    	 if(orderLayout.getChildAt(i) instanceof LinearLayout){
		        ((ImageView) ((LinearLayout)orderLayout.getChildAt(i)).getChildAt(0)).setVisibility(View.GONE);
		    	 }
		     } 
			}
			// Within the clicked row, the clicked cell's arrow is shown and every other arrow is
			// hidden. A column whose arrow was hidden is newly chosen, so ASC restarts from
			// initColAsc's direction; a column already showing its arrow keeps the ASC left by the
			// last click.
			LinearLayout tempTitle=(LinearLayout) v.getParent();	
			for(int i=0;i<tempTitle.getChildCount();i++){
			 if(tempTitle.getChildAt(i) instanceof LinearLayout){
			 LinearLayout fixLayout=(LinearLayout) tempTitle.getChildAt(i);
			  
			 ImageView fixImgView=(ImageView) fixLayout.getChildAt(0);
				
			 if(fixLayout==v){
				 						
				if(fixImgView.getVisibility()!=View.VISIBLE){
			       	
					if(initColAsc.endsWith("A"))
					  ASC=true;
					else
					  ASC=false;
				}

				fixImgView.setVisibility(View.VISIBLE);
				if(ASC)
			    fixImgView.setImageResource(R.drawable.ic_up_arrow);
		    	else
		        fixImgView.setImageResource(R.drawable.ic_down_arrow);
			 }
			 else if(fixImgView!=null)
				 fixImgView.setVisibility(View.GONE);
			}
			}
		    DataOperate _dp=new DataOperate();
		    try{  
		    // For a column other than the initial one: sorts a copy of the snapshot, minus the
		    // pinned row, on that column's code, and takes the result from newTabArray after
		    // orderByAsc or orderByDesc. The pinned row is then put back, the body is redrawn with
		    // badges on this column, and ASC is flipped for the next click.
		    if(Integer.parseInt(initColAsc.substring(0,1))!=v.getId()){
		    	
		    	 JSONArray newTabArray=new JSONArray();
		    	 
		    	 JSONArray tempArray=oldTabArray;
		    	 
			     for(int i=0;i<tempArray.length();i++){
			    	 if(noOrderJSON==null||tempArray.getJSONObject(i)!=noOrderJSON){
			    		 newTabArray.put(tempArray.getJSONObject(i)); 
			    	 }
			     }
			     
			     if(ASC)
		         _dp.orderByAsc(newTabArray,tableCode[v.getId()]);
		         else
		         _dp.orderByDesc(newTabArray,tableCode[v.getId()]); 
			     
			     if(noOrderRow!=null&&"0".equals(noOrderRow)&&noOrderJSON!=null){
			    	  JSONArray newArray=new JSONArray();
			    	  newArray.put(noOrderJSON);
				      for(int x=0;x<newTabArray.length();x++){		         
					       newArray.put(newTabArray.get(x));
				      }
				      newTabArray=newArray; 
			     }
			     if(noOrderRow!=null&&"1".equals(noOrderRow)&&noOrderJSON!=null){
					 newTabArray.put(noOrderJSON); 
			     }
			 
			     tabArray=newTabArray;
			     
				 reDrawTable(v.getId());
	
				 if(ASC)
				 ASC=false;
				 else
				 ASC=true;
				 
			}else{
	
			    // For the initial column, the snapshot is taken as already ordered by initColAsc,
			    // so the other direction comes from reversing it without the pinned row, which is
			    // then put back at its end. With 0A, ASC true keeps oldTabArray and ASC false
			    // reverses it; with a D suffix the roles swap.
			    tabArray=new JSONArray();
			    
			    if(initColAsc.endsWith("A")){
			    	if(!ASC){
			    		if(noOrderRow!=null&&"0".equals(noOrderRow)&&noOrderJSON!=null){
				    		 tabArray.put(noOrderJSON);
				    	 }
					    for(int i=oldTabArray.length()-1;i>=0;i--){
					    	 if(noOrderJSON==null||oldTabArray.getJSONObject(i)!=noOrderJSON){
					    		 tabArray.put(oldTabArray.getJSONObject(i)); 
					    	 }
					    }
					    if(noOrderRow!=null&&"1".equals(noOrderRow)&&noOrderJSON!=null){
				    		 tabArray.put(noOrderJSON);
				    	 }
			    	}else{
			         tabArray=oldTabArray;		           
			    	}
			 		reDrawTable(Integer.parseInt(initColAsc.substring(0,1)));		
			 		ASC=!ASC;
			    	
			    }else{
			    	
			    	if(ASC){
			    		if(noOrderRow!=null&&"0".equals(noOrderRow)&&noOrderJSON!=null){
				    		 tabArray.put(noOrderJSON);
				    	 }
					    for(int i=oldTabArray.length()-1;i>=0;i--){
					    	 if(noOrderJSON==null||oldTabArray.getJSONObject(i)!=noOrderJSON){
					    		 tabArray.put(oldTabArray.getJSONObject(i)); 
					    	 }
					    }
					    if(noOrderRow!=null&&"1".equals(noOrderRow)&&noOrderJSON!=null){
				    		 tabArray.put(noOrderJSON);
				    	 }
			    	}else{
			         tabArray=oldTabArray;		           
			    	}
			 		reDrawTable(Integer.parseInt(initColAsc.substring(0,1)));		
			 		ASC=!ASC;
			    	
			    }
			}
		    }catch(Exception e){
		    	// JSON and parsing errors are printed here and not rethrown.
		    	e.printStackTrace();
		    }		     
	  }
    }
}
