/*
 * Builds the built-in presets as a fresh list of HistoryModel objects on each call. Each preset
 * has a time-signature text, one button type per beat, a name, a BPM, a tone number and sometimes
 * a subdivision number. A gate flag decides which presets enter the list and the name of one of
 * them. A final pass gives every preset a subdivision icon, looked up from its signature text and
 * subdivision number.
 */
package app.util;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.Model.HistoryModel;
import com.example.liusheng.metronome.appBase.MApplocation;

import java.util.ArrayList;
import java.util.List;

import ui.SubdivisionHelper;

public abstract class PresetHistory {
    
    /**
     * Every call builds new objects, so a caller can change one, for example its select flag,
     * without changing what later calls return.
     */
    public static List presets() {
        
        List list = new ArrayList();
        // isUnlocked returns true, so every preset below is included. If it returned false, only
        // the two named songs and the drum preset would be included.
        boolean vip = isUnlocked();

		// One entry per beat, in the values 1 to 3. Each list here has as many entries as the
		// signature's numerator: 7 for "7/4", 4 for "4/4", 8 for "8/4" and 16 for "16/4".
		ArrayList <Integer>  arrayList = new ArrayList<Integer>();
		arrayList.add(3);
		arrayList.add(1);
		arrayList.add(1);
		arrayList.add(3);
		arrayList. add(1);
		arrayList. add(1);
		arrayList. add(1);

		HistoryModel historyModel=new HistoryModel();
		historyModel.setPaihaoText("7/4");
		historyModel.setBtnTypes(arrayList);
		historyModel.setMusicName("Money-Pink Floyd");
		historyModel.setBeatNum(1);
		historyModel.setSelect(false);
		// Every preset is marked non-VIP. Gating happens only by leaving presets out of the
		// returned list.
		historyModel.setVip(false);
		historyModel.setBpmValue(126);
		historyModel.setToneNum(0);

		ArrayList <Integer>  arrayList2 = new ArrayList<Integer>();
		arrayList2. add(3);
		arrayList2. add(1);
		arrayList2.add(1);
		arrayList2.add(1);

		HistoryModel historyModel2 =new HistoryModel();
		historyModel2.setPaihaoText("4/4");
		historyModel2.setBtnTypes(arrayList2);
		historyModel2.setMusicName("Hey Jude-Beatles");
		historyModel2.setBeatNum(1);
		historyModel2.setSelect(false);
		historyModel2.setVip(false);
		historyModel2.setBpmValue(74);
		historyModel2.setToneNum(0);

		ArrayList <Integer>  arrayList3 = new ArrayList<Integer>();
		arrayList3.add(3);
		arrayList3.add(1);
		arrayList3.add(1);
		arrayList3.add(1);
		HistoryModel historyModel3 =new HistoryModel();
		historyModel3.setPaihaoText("4/4");
		historyModel3.setBtnTypes(arrayList3);
		historyModel3.setMusicName("Sub Division Example");
		historyModel3.setBeatNum(1);
		historyModel3.setSelect(false);
		historyModel3.setVip(false);
		historyModel3.setBpmValue(120);
		historyModel3.setToneNum(4);

		ArrayList <Integer>  arrayList4 = new ArrayList<Integer>();
		arrayList4. add(3);
		arrayList4. add(1);
		arrayList4. add(1);
		arrayList4. add(3);
		arrayList4. add(1);
		arrayList4.add(1);
		arrayList4.add(3);
		arrayList4.add(1);

		HistoryModel historyModel4 =new HistoryModel();
		historyModel4.setPaihaoText("8/4");
		historyModel4.setBtnTypes(arrayList4);
		historyModel4.setMusicName("Lannonex Example");
		historyModel4.setBeatNum(1);
		historyModel4.setSelect(false);
		historyModel4.setVip(false);
		historyModel4.setBpmValue(300);
		historyModel4.setToneNum(4);

		ArrayList <Integer>  arrayList5 = new ArrayList<Integer>();
		arrayList5. add(3);
		arrayList5. add(1);
		arrayList5. add(1);
		arrayList5. add(1);

		HistoryModel historyModel5 =new HistoryModel();
		historyModel5.setPaihaoText("4/4");
		historyModel5.setBtnTypes(arrayList5);
		// The name comes from a string resource, so it follows the app's locale.
		historyModel5.setMusicName(MApplocation.getAppResources().getString(R.string.liangzhilaohu));//两只老虎
		historyModel5.setBeatNum(1);
		historyModel5.setSelect(false);
		historyModel5.setVip(false);
		historyModel5.setBpmValue(80);
		historyModel5.setToneNum(4);

		ArrayList <Integer>  arrayList6 = new ArrayList<Integer>();
		arrayList6. add(1);
		arrayList6. add(1);
		arrayList6. add(1);
		arrayList6. add(3);

		HistoryModel historyModel6 =new HistoryModel();
		historyModel6.setPaihaoText("4/4");
		historyModel6.setBtnTypes(arrayList6);
		historyModel6.setMusicName(MApplocation.getAppResources().getString(R.string.yinghuacao));//樱花草
		historyModel6.setBeatNum(1);
		historyModel6.setSelect(false);
		historyModel6.setVip(false);
		historyModel6.setBpmValue(83);
		historyModel6.setToneNum(4);


		// The three band presets all use tone 9 and differ in their beat patterns, BPM, beat
		// number and, for the third one, subdivision number.
		ArrayList <Integer>  bandData1 = new ArrayList<Integer>();
		bandData1. add(1);
		bandData1. add(1);
		bandData1. add(2);
		bandData1. add(3);

		HistoryModel band1Model =new HistoryModel();
		band1Model.setPaihaoText("4/4");
		band1Model.setBtnTypes(bandData1);
		band1Model.setMusicName("Band1");
		band1Model.setBeatNum(1);
		band1Model.setSelect(false);
		band1Model.setVip(false);
		band1Model.setBpmValue(120);
		band1Model.setToneNum(9);

		ArrayList <Integer> band3Data = new ArrayList<Integer>();
		band3Data. add(2);
		band3Data. add(3);
		band3Data. add(1);
		band3Data. add(3);


		HistoryModel band2Model =new HistoryModel();
		band2Model.setPaihaoText("4/4");
		band2Model.setBtnTypes(band3Data);
		band2Model.setMusicName("Band2");
		band2Model.setBeatNum(1);
		band2Model.setSelect(false);
		band2Model.setVip(false);
		band2Model.setBpmValue(300);
		band2Model.setToneNum(9);



		ArrayList <Integer>  band3Data1 = new ArrayList<Integer>();
		band3Data1. add(1);
		band3Data1. add(3);
		band3Data1. add(1);
		band3Data1.add(3);


		HistoryModel band3Model =new HistoryModel();
		band3Model.setPaihaoText("4/4");
		band3Model.setBtnTypes(band3Data1);
		band3Model.setMusicName("Band3");
		band3Model.setBeatNum(3);
		band3Model.setSelect(false);
		band3Model.setVip(false);
		band3Model.setBpmValue(80);
		band3Model.setToneNum(9);
		// setXifenNum matters for the final loop, where it becomes the index into the icon array.
		// Presets that never call it use whatever value HistoryModel holds by default.
		band3Model.setXifenNum(3);


		ArrayList <Integer>  arrayList7 = new ArrayList<Integer>();
		arrayList7. add(1);
		arrayList7. add(3);
		arrayList7. add(1);
		arrayList7. add(3);

		HistoryModel historyModel7 =new HistoryModel();
		historyModel7.setPaihaoText("4/4");
		historyModel7.setBtnTypes(arrayList7);
		// This is the only preset whose name depends on the gate: one resource when unlocked, and
		// the drum_kit string through StringUtil otherwise.
		historyModel7.setMusicName(vip ? MApplocation.getAppResources().getString(R.string.qingkuai1) : StringUtil.getString2(R.string.drum_kit));
		historyModel7.setBeatNum(2);
		historyModel7.setSelect(false);
		historyModel7.setVip(false);
		historyModel7.setBpmValue(120);
		historyModel7.setToneNum(9);
		historyModel7.setXifenNum(9);

		ArrayList <Integer>  arrayList8 = new ArrayList<Integer>();
		arrayList8. add(1);
		arrayList8. add(3);
		arrayList8. add(1);
		arrayList8. add(3);
		arrayList8. add(1);
		arrayList8.add(3);
		arrayList8.add(1);
		arrayList8.add(3);

		HistoryModel historyModel8 =new HistoryModel();
		historyModel8.setPaihaoText("8/4");
		historyModel8.setBtnTypes(arrayList8);
		historyModel8.setMusicName(MApplocation.getAppResources().getString(R.string.qingkuai2));
		historyModel8.setBeatNum(2);
		historyModel8.setSelect(false);
		historyModel8.setVip(false);
		historyModel8.setBpmValue(138);
		historyModel8.setToneNum(0);
		historyModel8.setXifenNum(1);

		// The pattern 2,3,1,3 is repeated four times, giving the 16 beats that "16/4" needs.
		ArrayList <Integer>  arrayList9 = new ArrayList<Integer>();
		arrayList9. add(2);
		arrayList9. add(3);
		arrayList9. add(1);
		arrayList9. add(3);
		arrayList9. add(2);
		arrayList9.add(3);
		arrayList9.add(1);
		arrayList9.add(3);
		arrayList9. add(2);
		arrayList9. add(3);
		arrayList9. add(1);
		arrayList9.add(3);
		arrayList9.add(2);
		arrayList9.add(3);
		arrayList9. add(1);
		arrayList9.add(3);

		HistoryModel historyModel9 =new HistoryModel();
		historyModel9.setPaihaoText("16/4");
		historyModel9.setBtnTypes(arrayList9);
		historyModel9.setMusicName(MApplocation.getAppResources().getString(R.string.kuaijiezou));
		historyModel9.setBeatNum(3);
		historyModel9.setSelect(false);
		historyModel9.setVip(false);
		historyModel9.setBpmValue(192);
		historyModel9.setToneNum(10);
		historyModel9.setXifenNum(3);

		// The insertion order is the display order when unlocked: the two named songs, four
		// examples, three band presets, then the drum presets.
		list.add(historyModel5);
		list.add(historyModel6);
		if(vip){
			list.add(historyModel);
			list.add(historyModel2);
			list.add(historyModel3);
			list.add(historyModel4);

			list.add(band1Model);
			list.add(band2Model);
			list.add(band3Model);

		}
		/*鼓节谱*/
		list.add(historyModel7);
		if(vip){
			list.add(historyModel8);
			list.add(historyModel9);
		}
		// The subdivision number must be a valid index into the icon array returned for that
		// signature text, or this throws.
		for (Object item : list) {
			HistoryModel model = (HistoryModel) item;
			model.setXifenimageid(new SubdivisionHelper().getSubdivisionIcons(model.getPaihaoText())[model.getXifenNum()]);
		}

        return list;
        
    }
    
    /**
     * Always true, so the gated branches above always run.
     */
    private static boolean isUnlocked() {
        return true;
    }
    
}
