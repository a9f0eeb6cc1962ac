package work.ui;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;

import work.api.AdvancedString;
import work.api.ApiEventListener;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.main.Business;
import work.main.BusinessOne;
import work.main.BusinessTwo;
import work.main.CmdProcessor;
import work.main.Engine;
import work.main.Eudemon;
import work.main.GameScreen;
import work.main.MyGameCanvas;
import work.main.MyMidlet;
import work.main.PacketProcess;

/*
 * 《CustomScreen》 
 * 	   游戏专用窗口类，按窗口ID分发各控件的事件。
 */
public class CustomScreen extends ScreenBase implements ApiEventListener 
{
	private Business	 m_Business    = Business.getBusiness();
	private BusinessOne m_BusinessOne = BusinessOne.getBusiness();
	private BusinessTwo  m_BusinessTwo   = BusinessTwo.getBusiness();
	private Engine  m_Engine      = Engine.getInstance();
	
	
	
	public void notifyEvent(int eventType, ScreenBase object)
	{
		int unid = object.id;
		// The window type is the id divided by 1000, and its control ids share that prefix. Window
		// 20000 falls into case 20 and owns control 20004. Most event types below are offsets from
		// this.id.
		int switch_wnd = this.id /1000;
		switch(switch_wnd)
	    {
			//默认窗口
			case 1: 
				{
					// This window reacts to the source control id rather than the event type.
					if(unid == 1005)
					{
						m_Business.EditBoxRightCtrl(this);
					}
				}
				break;
			case 2:
		     	  {
		     		   if(eventType == ((this.id)+2))
						{
							m_Business.ClientUpdate_EditOK(); 
						}
						else if((this.id+4 == eventType)||(this.id+3 == eventType))  //选服窗口(输入时)
						{
							int index = -1;
		    		       CustomScreen editBox = CtrlManager.QueryCustomScreen(1);
		    		        index = ((StringList)editBox.getCtrl(1006)).getSel();
		    		        // Selections 0 and 1 are swapped before saving. Any other index is
		    		        // saved unchanged.
		    		        if( index == 0 )
		    		        {
		    		        	index = 1;
		    		        }
		    		        else if( index == 1 )
		    		        {
		    		        	index = 0;
		    		        }
		    		         						
							 Business.saveSetNetRms(index);
						}
						else if (eventType == ((this.id)+5))   //退出
						{
							MyMidlet.m_Midlet.exit(false);			
						}
						else if( eventType == 1789450000 )
						{
							m_Business.LoginMenu( this );
						}
						
					}break;
			
			//服务器列表窗口
			case 4:
				{
					if( eventType == 1789450000 )
					{
						m_Business.ServerListMenu( this );
					}
					else if(eventType == ((this.id)+2))
					{
						m_Business.ClientUpdate_EditOK(); 
					}
					else if (eventType==this.id+103)
					{
						MyMidlet.m_Midlet.exit(true);
					}
				}break;
				
			//博彩系统窗口
			//彩票糖果
			case 5:
				{	
				    if( eventType == 1789450000 )
				    {
				    	m_BusinessTwo.LotteryMenu( this );
				    }
					else if( eventType ==this.id+14 )
					{
						// Without edit window 1 there is no input to read, so nothing is sent. The
						// text of control 1003 is parsed as an int.
						CustomScreen editCs = CtrlManager.QueryCustomScreen(1);
						if(editCs == null)
							return;
						PacketProcess.getInstance().createPacket(1537,
								new MyShort((short)2),
								new MyInteger(this.getScreenBase(this,5005,1000).upID),
						        new MyInteger(Integer.parseInt(editCs.getCtrl(1003).getString())));
					}
				}break;
			
			//角色信息窗口
			case 7:
				{
					if(eventType == this.id+2)    //升阶
					{
						PacketProcess.getInstance().createPacket(1129,
								new MyShort((short) 3)
								);
					}
					else if(eventType ==(this.id+3))
					{
						PacketProcess.getInstance().createPacket(1510,  //发包
								new MyByte((byte)4),
								new MyInteger(this.getScreenBase(this,7012,1000).upID)
								);
						
					}
					else if(eventType ==this.id+4)	//进入安全模式
					{
						// Swaps control 7045 for 7046 and stores the active id in var 4. The
						// packet carries 0 here and 1 on the reverse path below.
						this.disactiveCtrl(7045);
						this.getVarAt(4).setType(7046);
						this.activeCtrl(7046,true);
						PacketProcess.getInstance().createPacket(1006, new MyByte( (byte) 15 ), new MyByte( (byte) 0 ) );
						MyGameCanvas.setConnectNowTime( true, false );
					} 
					else if(eventType ==this.id+5)
					{
						  this.disactiveCtrl(7046);
						  this.getVarAt(4).setType(7045);
						  this.activeCtrl(7045,true);
						  PacketProcess.getInstance().createPacket( 1006, new MyByte((byte)15), new MyByte((byte)1) );
						  MyGameCanvas.setConnectNowTime( true, false );
					}
				}
				// 其余事件继续交给下面的加点处理
			//加点窗口,省略变量id
			case 8:
				{
					if(eventType ==(this.id+1))
					{
						String str = CtrlManager.QueryCustomScreen(1).getCtrl(1003).getString();
						int point;
						// Empty input and values below 1 both show the message below.
						if(!str.equals("")&&(point = Integer.parseInt(str))>=1)
						{
							// The remaining points are read from control id+8. Window 7 reads
							// child 6 of it and window 8 reads child 0. Input larger than that
							// upID stops here with a message.
							if( point  > ( getScreenBase(this,8+this.id,(this.id/1000==7)?6:0)).upID )
							 {
								 CtrlManager.MessageBox("Xin lỗi, điểm số thuộc tính còn lại không đủ");
								 return;
							 }
							
							short action = 1;
							int t_index = ((Grid)getCtrl(8+this.id)).getGridCurLine();
							// Window 8 sends action 2 with the grid line as is. Window 7 sends
							// action 1 with the line shifted down by 2, so grid line 2 goes out as
							// index 0.
							if((this.id)/1000==8)
							{
								action = 2;
							}
							else
								t_index-=2;
							PacketProcess.getInstance().createPacket(1128,   //发包
									getVarAt(1),
									new MyShort(action),
									new MyByte((byte)t_index),
									new MyShort((short)point)
									);
						}
						else
						{
							CtrlManager.MessageBox("Hãy nhập trị số chính xác");
						}
					}
					else if(eventType == 1930000000)    //玩家背包
					{
						m_Business.playerBagCommand( this );
					}
					else if( eventType == 1789450000 )
					{
						m_Business.playerMenuCommand( this );
					}
				}break;
			//通知，变量id无效
			case 9:
				{
					 if(eventType ==(this.id+1))
					 {
						 m_BusinessOne.UpdateskillLiveList( this );
					 }
				}break;
			//新建角色窗口
			case 10:
				{
					if(eventType ==this.id+15)
					{
						m_Business.NewRoleWnd_EditOK( this );
					}
				}break;
			//选择角色
			case 11:   
				{
					if(eventType ==1789450000)
					{
						m_Business.selRoleMenu(this);
					}
					else if(eventType ==this.id+4)
					{
						m_BusinessOne.readPassWord((byte)1);
					}
					else if(eventType ==(this.id+13))    //返回上级按钮
					{
						// The connect address is restored to the bind address before exiting.
						MyMidlet.m_Midlet.ConnectAddr = MyMidlet.m_Midlet.BindAddr;
						MyMidlet.m_Midlet.exit(true);
					}
				}
				break;
			//朋友窗口
			case 12:
				{	
					int wndId =  this.id;
					// Only offsets 1 to 3 and the code 1789450000 are passed on. The event type is
					// forwarded so the handler can tell them apart.
					if( wndId +1 == eventType || wndId+2==eventType 
							|| wndId+3==eventType ||1789450000==eventType )
					m_Business.FriendsMenuCommand( eventType,this ); ///联系人窗口中
					break;
				}
			//团队窗口
			case 15:
				{
					if(eventType ==1789450000)
					{
						m_Business.TeanmMenu(this);
					}
				}break;
			//自动增加角色窗口
			case 17:        
				{
					if(eventType ==1789450000)
					{
						m_BusinessOne.AutoAddWndMenu( this );
					}
					else if(eventType ==1930000000)
					{
						m_BusinessOne.updateAutoAddWnd(this, getfocusedID()) ;
					}
				}break;
			//交易窗口
			case 20:
				{
					if(this.id+1 ==  eventType)
					{
					    String str = CtrlManager.QueryCustomScreen(1).getCtrl(1003).getString();
						// Empty or negative input becomes "0". The amount must stay within user
						// int param 15 and at most 90000000 before the button text is set.
						if(str.equals("")||(Integer.parseInt(str)<0))
						 { 
							str = "0";
						 } 
						int money = Integer.parseInt(str);
						if(	money > EntityManager.s_pUser.getIntParamAt(15) )
						{
						    CtrlManager.MessageBox(Const.other_str[485]);///Input amount exceeds our ability
							return;
						} 
						 
						if(money>90000000)
						{
							CtrlManager.MessageBox("Số lượng giao dịch quá lớn, một lần giao dịch không quá 9 nghìn vạn");
							return;  
						}
										
						(( Button )getScreenBase(this,20004,1)).setText(str);
						
					}
					else if(1789450000 ==  eventType) ///菜单提示框单击事件
					{
						m_Business._businessMenuCommand( this );
					}
					else if( eventType == 1930000000  /// 从元素面板多选出来的物品
							||eventType ==  1940000000)
					{
						int foucID = getfocusedID();
						if( foucID == 20004)          //交易物品栏
						{
							Grid t_grid4 = (Grid)getCtrl(20004);
							BusinessTwo.gridAddObj( t_grid4, m_BusinessOne.get_bag_obj( true ),null);
							int cols = t_grid4.getSelMaxCol();
							// 从最后一行向上检查，全部行都已占用时提示交易栏已满
							for(int i=t_grid4.getSelMaxLine()-1;i>0&&(t_grid4.getGridObj(i*cols)).upID != -1;i--)
							{
								if(i==1)
								{
									CtrlManager.MessageBox( "Bảng giao dịch đã đầy!" );
								}
							}
						}
						else if( foucID  == 20022 )          //对话框
						{
							m_BusinessOne.ChatMenuCommand( this,eventType,20023 ); // 出现在聊天框中
						}
					}
				}break;
			//聊天窗口	
			case 21:
				{
					if( eventType == 1789450000 ||eventType == 1930000000||eventType == 1940000000) //菜单提示框上的输入单击事件
					{
						m_BusinessOne.ChatMenuCommand( this,eventType,21006 );            //元素面板中选中物品放在聊天框中
					}
					else if( this.id+2 ==  eventType )
					{
						int t_ID   = ( ( Edit )( CtrlManager.QueryCustomScreen(1).getCtrl(1003) ) ).getNumString();
						// Only ids above 0 send a request.
						if( t_ID > 0 )
						{
							PacketProcess.getInstance().createPacket( 1303,  
									new MyByte((byte)11),
									new MyInteger( t_ID ) );
							MyGameCanvas.setConnectNowTime( true, false );
						}
					}
				}break;
			//私人聊天
			case 22:
				{
					if( 1789450000 ==  eventType ||1930000000==eventType||1940000000==eventType)
					{
						m_BusinessOne.ChatMenuCommand( this,eventType,22001 );
					}
				}
				break;
			//系统设置状态窗口
			case 23:
				{
					if(eventType ==1789450000)
					{
						m_BusinessOne.sysSetMenuComm(this);
					}
				}break;
			//天赋窗口
			case 26:
				{
					if(eventType ==1789450000)
					{
						m_BusinessTwo.TalendMenu(this);
					}
				}break;
			case 33:    //修炼窗口
				{
					if( eventType == 1789450000 || eventType == this.id + 1|| eventType == this.id + 3
							|| eventType == this.id + 4 ) 
					{
						m_BusinessTwo.synSystemLeftCtrl( this, eventType );
					}
				}
				break;
				
			//修炼特技列表窗口
			case 34:
				{
					if( eventType == 1789450000 )     
					{
						m_BusinessTwo.synSystemLeftCtrlList( this, eventType );
					}
				}
				break;
				
			case 35:    //特技排列提示框
				{
					if(eventType ==1789450000) 
					{
						m_BusinessOne.skillSortmeun(this);
					}
				}break;
			case 36:    //技能窗口
				{
					if( eventType == 1789450000 )   ///技能道具事件
					{
						m_BusinessOne.skillListMenu( this,eventType );
					}
					else if(eventType == this.id+2)   //保存不显示
					{
						Button unsb_1 = ( ( Button )getScreenBase( this, this.getfocusedID(), 1001 ) );
				        ScreenBase focCtrl = this.getScreenBase( this, this.getfocusedID(), 1000 );
				        int TypeID ;
				        // An even focused control id builds a type as upID*1000 plus the focused
				        // cell's upID, with 0 replaced by 1. Button 5 with cell 0 gives 5001 and
				        // with cell 3 gives 5003. An odd focused id sends the button's upID alone.
				        if(this.getfocusedID()%2==0)
				        {
				        	if(focCtrl.upID ==0)  	
				        		TypeID = unsb_1.upID*1000+focCtrl.upID +1;
				        	else
				        		TypeID = unsb_1.upID*1000+focCtrl.upID ;
				        }
				        else
				        {
				        	TypeID = unsb_1.upID ;
				        }
					
				        PacketProcess.getInstance().createPacket( 1103,  
							new MyShort( (short)62),
							new MyInteger( this.getScreenBase( this,this.getfocusedID()-1,1001).downID ),
							new MyInteger(TypeID),
							new MyInteger(this.getfocusedID()));
					}
				}break;	
				
			case 38:    //合体解体物品窗口
				{
					if(eventType ==1789450000) 
					{
						m_BusinessOne.PpaaviOkCtrl(this);
					}
				}break;
			//商店窗口
			case 40:
				{
					if(eventType == (this.id+1))    ///购买按钮
					{
						CustomScreen edit = CtrlManager.QueryCustomScreen(1);
						
						int strNum = (( Edit )( edit.getCtrl(1003) )).getNumString();
						// The quantity must be between 1 and 99. Anything else stops with a
						// message.
						if( strNum <= 0 || strNum > 99 )
						{
							CtrlManager.MessageBox( Const.other_str[189] );/// Payment quantity is not correct
							return;
						}
						String count =  this.getScreenBase( this, 40014  ,1003 ).getString(); ///请求个数
						// The request count is compared only when it parses as an integer. A count
						// smaller than the purchase shows the text of control 40020 and stops.
						if(AdvancedString.unmeralStringInt( count )) ///变成整数
						{
							if(Integer.parseInt(count)<strNum) ///请求数量小于购买数量
							{
								CtrlManager.MessageBox( this.getCtrl( 40020 ).getString() );
								return;
							}
							
						}
						// When var 0 is 2884, sub-command 13 is sent with the focused map object.
						// Otherwise sub-command 11 is sent with object 0.
						if(this.getVarAt( 0 ).getData() == 2884)
						{
							CmdProcessor.sendShopCmdPacket( (byte)13, GameScreen.focusedMapObjId, this.getScreenBase( this, 40014  ,1000 ).upID , (short)strNum, (byte)0 );
						}
						else
						{
							CmdProcessor.sendShopCmdPacket( (byte)11, 0, this.getScreenBase( this, 40014  ,1000 ).upID , (short)strNum,(byte)0 );
						}
						// Page 0 is refreshed only after the packet has been built.
						this.notifyFlushPage( 0 );
					}
					else if(eventType ==1789450000)//商店购买、修理、出售项目
					{
						m_BusinessTwo.specialShopMenuCommand( this );
					}
				}break;
			case 41:
				{	
					if(eventType ==1789450000)
					{
						m_BusinessTwo.masterWndMenuCommand( this );
					}
				}break;
			case 42:  //成就窗口
				{
					if(eventType ==1789450000)
					{
						m_BusinessTwo.achieveMentWndMenuComm(this);
					}
				}break;
			case 43:
				{
					if(eventType ==this.id+6)   //授予队长
					{
						int id = this.getScreenBase(this,43015,1001).upID;
						// The team leader cannot be the target. Selecting the leader sends
						// nothing.
						if(id != m_Business.getTeamLeaderID())
						{
							PacketProcess.getInstance().createPacket(1023, 
									(new MyShort((short)12)),
									(new MyInteger(id))	);
						}
					}
					else if(eventType ==this.id+5)  //开除队员
					{
						int id = this.getScreenBase(this,43015,1001).upID;
						if(id != m_Business.getTeamLeaderID())
						{
							  // Two packets in order: sub-command 9 alone first, then 34 with the
							  // member id.
							  PacketProcess.getInstance().createPacket(1023, 
									  (new MyShort((short)9)));
							  PacketProcess.getInstance().createPacket(1023, 
									  (new MyShort((short)34)),
									  (new MyInteger(id))	);
						}
					}
					else if(eventType ==1789450000)
					{
						m_BusinessTwo.achDetailWndMenuCommand( this );
					}
				}break;
			case 45:  //世界地图
				{	
					if(eventType ==1789450000)
					{
						m_Business.mapFindRoadMenuCommand( this );
					}
				}break;
			case 46:   //使用磨刀石开锁
				{
					 if(eventType ==this.id+2)
					 {	  
						 PacketProcess.getInstance().createPacket(1205,new MyShort((short) 6));
					     MyGameCanvas.setConnectNowTime( true, false );
					 }
				}break;
			case 48:     //当前地图窗口
				{	
					if(eventType ==1789450000 )
					{
						m_Business.currMapWnd_Menu( this );
					}
					else if(eventType ==1970000000)   //刷新
					{
						m_Business.currMapWnd_BagMenu(this);
					}
				}break;
			case 51:     //生活技能窗口
				{	
					if( eventType == 1789450000 )   ///生活技能道具事件
					{				
						m_BusinessOne.skillLiveListWndMenuComm( this );						
					}			
				}break;
			case 56:     //配方学习,配方查看窗口
				{	
					if( eventType == 1789450000)   
					{
						m_Business.formulaStudyMenuCommand( this );							
					}
					else if(56002 == unid )
					{
						CtrlManager.closeCtrl(56) ;
					}
				}
				break;
			case 57:     //打造装备窗口
				{	
					if( eventType == 1789450000)
					{
						m_Business._madeEquipMenuCommand( this );						
					}
					else if( eventType == 1930000000  /// 从元素面板多选出来的物品
							||eventType ==  1940000000)
					{
						m_Business._madeEquipBagCommand( this );
					}
					else if(eventType == this.id+1)
					{
						Grid grid=(Grid)getCtrl(57004);  ///打造栏
						int cols=grid.getSelMaxCol();
						// One packet field per grid line. When column 0 is empty (upID -1), the
						// number typed in column 2 is sent as an int. Otherwise the item upID is
						// sent as a byte.
						MyDataType msg[]=new MyDataType[grid.getSelMaxLine()];
						for(int i=0;i<msg.length;i++)
						{
							ScreenBase sb=grid.getGridObj(i*cols);
							if(sb.upID==-1)
								msg[i]=new MyInteger(Integer.parseInt(grid.getGridObj(i*cols+2).getString()));
							else 
								msg[i]=new MyByte((byte)sb.upID);
						}
						PacketProcess.getInstance().createPacket(1107, 
								new MyShort((short)44),
								new MyByte((byte)(this.getScreenBase(this,57003,0).upID)),
								msg);	
						MyGameCanvas.setConnectNowTime(true, false);
					}
				}
				break;
			case 66:     //任务列表窗口
				{	
					if( eventType == 1789450000 )
					{				
						m_BusinessTwo.taskMain_Menu( this );						
					}
					else if(eventType ==this.id+2)   //免费自动寻路
					{
						ScreenBase focCtrl = this.getScreenBase( this,  this.getfocusedID(), 1000 );
						EntityManager.s_pUser.isAutoFindRoad( focCtrl.downID,
								 focCtrl.leftID,
								focCtrl.rightID ,66);
					}
				}
				break;
			case 67:     //任务描述窗口
				{	
					
					if( eventType == 1789450000 )
					{				
						m_BusinessTwo.taskDesMenuComm( this );						
					}
					else if(eventType ==this.id+2)   //关闭
					{										
						CustomScreen cs = null;
						int gridID =0;
						MyDataType[] t_page = null;
						// The list is rebuilt in place only while window 66 is open and its var 0
						// is 22. Otherwise the page and line come from getWnd_curPageAndLine.
						if(((cs = CtrlManager.QueryCustomScreen(66))!=null)
								&&(cs.getVarAt(0).getData()==22))
						{
							gridID  =  cs.getfocusedID();
							// The grid sits on the odd id of each pair, so an even focused id is
							// moved up by one.
							if(gridID%2==0)
								gridID++;
							int t_lineNum = ((Grid)(cs.getCtrl(gridID))).getSelMaxLine();
							// A grid with more than one line is cleared and page 0,0 is requested.
							// gridID stays set, so the second 1403 packet below is also sent for
							// that grid.
							if(t_lineNum>1)
								{
								t_page = new MyDataType[]{new MyShort((short)0),new MyShort((short)0)};
								((Grid)(cs.getCtrl(gridID))).clear();
								}
							else
							{
								// gridID is reset to 0 so the second 1403 packet is skipped on
								// this path.
								gridID = 0;
								MyDataType curPage = cs.getPageData(1002);  //当前页
								// Steps back one page when the page is above 0 and control 66006
								// is hidden.
								if(curPage.getData()>0&&!cs.getCtrl(66006).isVisible())
								     curPage.setType(curPage.getData()-1);
								t_page = new MyDataType[]{curPage ,cs.getPageData(1001)};
	
		    				// Deactivates and clears every grid from posyIndex/100 down to 66004,
		    				// inclusive.
		    				for(int i=(cs.posyIndex/100);i>=66004;i--)
		    				{
		    					cs.disactiveCtrl(i);
		    					((Grid)(cs.getCtrl(i))).clear();
		    					
		    				}
							}
						}
						else 
							 t_page = this.getWnd_curPageAndLine(66,66006,-1);
						
					    PacketProcess.getInstance().createPacket(
					    		1403,
								new MyShort((short)7),
								this.getVarAt(1),
								t_page[0],
								t_page[1]
								);
					    
					    if(gridID>0)
					    {
					    	PacketProcess.getInstance().createPacket(
						    		1403,
									new MyShort((short)6),
									new MyInteger(this.getScreenBase(cs,gridID-1,1000).upID),
									new MyInteger(gridID)
									);
					    }
					    CtrlManager.closeCtrl(67);
					    MyGameCanvas.setConnectNowTime(true, false);
					}
				}
				break;
			case 70:     //拍卖窗口
				{	
					
					if( 1930000000 == eventType )   ///提示cmd右面板-道具-道具事件
					{				
						m_BusinessTwo.auctioneerBagCommand( this );						
					}
					else if(1940000000 == eventType ) ///提示cmd右面板-道具-魂灵事件
					{
						m_BusinessTwo.auctioneerBagEudemon(this);
					}
					else  if( eventType == 1789450000 )   ///拍卖事件
					{				
						m_BusinessTwo.auctioneerMenuCommand( this );						
					}
					else if(eventType ==this.id+2)   //寄售
					{
						          
						ScreenBase focCtrl = this.getScreenBase( this,  70020, 0 );
						
						MyGameCanvas.setConnectNowTime(true, false);
						
						PacketProcess.getInstance().createPacket(1138,
				              new MyShort((short)1),
				              new MyInteger(focCtrl.upID),
				              new MyInteger(focCtrl.downID),
				              new MyInteger(m_BusinessTwo.getAuctionNPCID(focCtrl.leftID==32?2808:2833)),
				              new MyByte((byte)(focCtrl.rightID>0?focCtrl.rightID:1)),    //质押银票
				              new MyInteger(((Edit)this.getCtrl(70021)).getNumString()),   //起拍价格
				              new MyInteger(((Edit)this.getCtrl(70023)).getNumString())   //一口价
				              );
						
						
					}
				}
				break;
			case 72:     //拍卖列表
				{	
					
					if( eventType == 1789450000 )   ///拍卖事件
					{				
						m_BusinessTwo.auctionListMenuCommand( this );						
					}
				}
				break;
			case 73:     //兑换密码窗口
				{
					if(eventType ==this.id+1)   //加入
					{
						ScreenBase t_sb = this.getScreenBase( this, 73014,1000);
						// No selected cell means no packet.
						if(t_sb==null)
							return;
						MyGameCanvas.setConnectNowTime(true, false);
						PacketProcess.getInstance().createPacket(1519,
								new MyShort((short)1),
								new MyByte((byte)2),
								new MyInteger(t_sb.upID)
								);
					}
					
					else if(eventType ==this.id+2)   //生成兑换密码
					{
						MyGameCanvas.setConnectNowTime(true, false);
						
						PacketProcess.getInstance().createPacket(1519,
				              new MyShort((short)2),new MyByte((byte)1),
				              new MyInteger(((Edit)this.getCtrl(73021)).getNumString())
				              );
					}
				}break;
			case 78:     //传送台窗口
				{	
					if( eventType == this.id+3 )
					{				
						CustomScreen edit = CtrlManager.QueryCustomScreen(1);
						String str = ( ( StringList )edit.getCtrl(1006 )).getString();
					   ( ( Button ) this.getCtrl( 78005 ) ).setText( str );
					   ( ( Button ) this.getCtrl( 78005 ) ).m_SaveStr = str; 
					}
				}
				break;
			case 88:
				{	
					if(1789450000 == eventType)   //日历
					{				
						
						m_Business.calenderListWndMenuCommand(this) ;	
									
					}
				}
				break;
			case 93:
				{	
					if(eventType ==1789450000)   //个人背包
					{
						m_BusinessOne._bagScreenMenuCommand(this);
					}
					else if(eventType ==this.id+1)
					{
						m_BusinessOne.bagScreenForShopSoldEvent(this);//商店出售物品
					}
					else if(eventType ==this.id+2)
					{
						m_BusinessOne.bagScreenNotitfy(this);
					}
					else if(eventType ==this.id+3)
					{
						m_BusinessOne.bagScreenScriptPacket(this);
					}
				}break;
			case 104:
				{	
					if(1930000000 == eventType||1940000000 == eventType )   //个人背包
					{				
						
						BusinessTwo.gridAddObj((Grid)(this.getCtrl(104009)), m_BusinessOne.get_bag_obj( true ),null);
						
					}
					else if(eventType ==1789450000)
					{
						m_BusinessTwo.mailSendCommand(this);
					}
					else if(this.id+1==  eventType)
					{
						
						int t_money  = ( ( Edit )( CtrlManager.QueryCustomScreen(1).getCtrl(1003) ) ).getNumString();						
						if(t_money>0)
						{
							int money = EntityManager.s_pUser.getIntParamAt( 15 );
							// Holds 10000 back from the player's money. With 50000 held, an input
							// of 45000 becomes 40000. Only amounts above 0 are added to the grid.
							if(t_money>(money-10000))
								t_money = (money-10000);
							BusinessTwo.gridAddObj((Grid)(this.getCtrl(104009)), ItemEx.getImage(3200),new MyInteger(t_money));
						}
					}
					else if(this.id+2 == eventType )
					{
						int t_ID   = ( ( Edit )( CtrlManager.QueryCustomScreen(1).getCtrl(1003)  ) ).getNumString();
						if( t_ID > 0 )
						{
							PacketProcess.getInstance().createPacket( 1500,new MyShort((short)10),
									new MyInteger( t_ID ) );
							MyGameCanvas.setConnectNowTime( true, false );
						}
					}
					else if(this.id+3 ==  eventType )
					{
						int t_num  = ( ( Edit )( CtrlManager.QueryCustomScreen(1).getCtrl(1003) ) ).getNumString();						
						// Negative input is shown as 0.
						if(t_num<0)
							t_num = 0;
						 (( Button )getScreenBase(this, 104012,1001)).setText(Integer.toString(t_num));
					}
				}break;
			case 105:
				{	
					if(eventType ==1789450000)
					{
						m_BusinessTwo.mailReceiveMenuCommand(this);
					}
					else if(eventType ==this.id+2)
					{
						MyGameCanvas.setConnectNowTime( true, false );
						PacketProcess.getInstance().createPacket( 1500, new MyShort((short)2), 
			                        new MyInteger( this.getScreenBase( this, 105006,1000).leftID) );
					}
				}
				break;
			case 110:
				{
					if(this.id+2 == eventType )
					{
						MyMidlet.m_Midlet.exit(true);
					}
				}
				break;
			case 114:
			case 115:
				{

				}break;
			case 118:
				break;
			case 119:
				{	

				}break;
			case 122:  //技巧书籍窗口
				{	
					if(eventType ==this.id+2)  
					{
						// List selection 0 sends 4. Any other selection sends 9.
						PacketProcess.getInstance().createPacket( 1523,new MyByte( ( ( StringList )getCtrl(122004) ).getSel() == 0? (byte)4:(byte)9 ) );
					}
					else if(eventType ==1970000000
							||eventType ==1930000000 )
					{
						m_BusinessOne.shortCutWndBagCommand( this ,
								m_BusinessOne.get_bag_obj( true ));
					}
				}
				break;
				
			case 123:
				{
					
				}break;
				
			case 145:
				{
					if(eventType == ( this.id+4)) //发送卖家消息
		            {
						StringList bagList = ( StringList )this.getCtrl( 145003 );
		                CustomScreen editBox = CtrlManager.QueryCustomScreen( 1 );
						String str = editBox.getCtrl( 1003 ).getString();
		                if( str.equals( "" ) || Integer.parseInt( str ) <= 0 )
		                {
		                	CtrlManager.MessageBox( Const.other_str[17] );///Please input selling amount of sold goods
							
		                    return;
		                }
		                if(bagList.getString().equals( Const.button_str[76] ) )
		                {
		                	CmdProcessor.sendItemCmdPacket( (short)11, GameScreen.focusedMapObjId, Integer.parseInt( str ), (byte)0, (short)0, (short)0, 0 );		                	
		                }
		                else
	                	{
		                	CmdProcessor.sendItemCmdPacket( (short)10, GameScreen.focusedMapObjId, Integer.parseInt( str ), (byte)0, (short)0, (short)0, 0 );
	                	}
						MyGameCanvas.setConnectNowTime( true, false );
		            }
					else if(eventType ==(this.id+3))
					{
						ItemEx it = EntityManager.getItem( this.getScreenBase( this, 145005, 1000).upID,EntityManager.itemDB);
						
						
						short unb = 1;
						int amountLimit = it.amountLimit;
						// When the top bit of ucMonopoly is set, the whole stack amount is sent as
						// the count instead of 1.
						if((it.ucMonopoly&0x80)!=0)
						{
							unb = it.amount;
							amountLimit = 1;
						}
						
						int unmoney = it.money*it.amount/2/amountLimit;
			            MyByte temp = ( MyByte )( EntityManager.s_pUser.m_InfoData.elementAt( 21 ) );
						if(temp.bData == 1) unmoney = (unmoney * 13) /10;
			            if(unmoney<=0)
			            	unmoney = 1;
			
						MyGameCanvas.setConnectNowTime(true, false);
						
						CmdProcessor.sendShopCmdPacket((byte)2,GameScreen.focusedMapObjId,it.m_ID,unb,(byte)0);	
						
						// The item is removed locally right after the packet is built, without
						// waiting for a reply.
						m_Business.deleteItem(it.m_ID);					
					}
					else if(eventType ==(this.id+1))
		            {
						int t_itTypeID = getScreenBase( this, 145005, 1000).downID;   
		                CustomScreen edit = CtrlManager.QueryCustomScreen(1);
						int strNum = (( Edit )( edit.getCtrl(1003) )).getNumString();
		                if( strNum <= 0 || strNum > 99 )
		                {
		                    CtrlManager.MessageBox( Const.other_str[189] );/// Payment quantity is not correct
							
		                    return;
		                }
		                
		                
		                int menuType = ((getVarAt( 1 ).getData())); 
		                // Var 1 picks the purchase route. 1 sends 1508, 2 sends 1601 with the
		                // focused map object as a byte, and any other value goes through the shop
		                // command.
		                if(menuType == 1)
		            	{
		            		PacketProcess.getInstance().createPacket( 1508, new MyByte( ( byte )3 ),new MyByte( ( byte )1 ), 
							 		new MyInteger( t_itTypeID ),new MyInteger( strNum) );
		            	}
		                else if(menuType == 2)
		            	{
		            		PacketProcess.getInstance().createPacket( 1601, new MyByte( ( byte )3 ),new MyByte( ( byte )GameScreen.focusedMapObjId ), 
								 		new MyInteger( t_itTypeID ),new MyShort( (short) strNum) );
		            	}
		            	else
		            	{
		            		CmdProcessor.sendShopCmdPacket( (byte)1, GameScreen.focusedMapObjId, t_itTypeID, (short)strNum, (byte)0 );
		            	}

		            } 
		            else if(eventType ==(this.id+2))    //-----------摧毁
		            {
		            	ItemEx  it = EntityManager.getItem(this.getScreenBase(this, 145005, 1000).upID,EntityManager.itemDB);
		            	m_Engine.dropItem(it,it.amount);
		            	
		            	// The local item is deleted right after dropItem, for the full stack
		            	// amount.
		            	m_Business .deleteItem( it.m_ID );
		            }
					else if(1789450000 == eventType)///菜单提示框
		            {
						m_BusinessOne.itCtrlMenuComm(this);
		            }
				} break;
				
			 case 146: 
				 {
				        if(eventType == this.id+2)//改变名字
				        {
				            CustomScreen edit = CtrlManager.QueryCustomScreen(1);
							String str = edit.getCtrl(1003 ).getString();                        
				            // An empty name shows a message instead of sending.
				            if( str.equals( "") )
				            {
				                CtrlManager.MessageBox( Const.other_str[152] );/// Please input pet nickname 
				            }
				            else
				            {
				            	
				            	PacketProcess.getInstance().createPacket(1130,new MyByte((byte)15), 
				            			 new MyInteger(this.getScreenBase(this,146005,1000).upID),new MyString(str));
				            }
				        }
				        else  if(1789450000 == eventType)///菜单提示框
				        {
				        	Eudemon.getInstance().petCtrlMenuCommand(this);
				        }
				 }break;
					
			 default:
			break;
				
	    }
	}
}
