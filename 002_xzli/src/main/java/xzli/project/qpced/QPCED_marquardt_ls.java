/*
 * Fits a sum of peaks to x/y data by Levenberg-Marquardt nonlinear least squares, with four
 * parameters per peak (position, height, fwhm, ratio). Each peak is evaluated by the pvoigtian
 * object or the pearson7 object, as chosen by flg. init or readdata fills the shared data arrays
 * and the params array; each curvefit call then makes one accepted damped step, and run or main
 * repeats it until chi-square stops changing. The param flag decides whether func reads the
 * accepted params or the candidate trial values. uncertainties refits with one point left out at a
 * time (jackknife) and sets sigmaParams from the spread of the results.
 */
package xzli.project.qpced;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class QPCED_marquardt_ls {
	int maxnpts;	/* Max Number of data points 数据点的最大值*/	
	int nterms; 	/* Number of fitting Parameters 拟合参数个数，每个峰4个参数*/	
	int param;  	/* Parameter state 参数状态，为1时func使用试探参数trial，为0时使用当前参数params*/
	int iteration;	/* Number of Maximum Iterations 标识进行参数有限逼近能进行的最大拟合次数 */	
	int n;			
	/**
	 * Degrees of freedom, set by curvefit to ndata-nterms; chisquare divides by it, so it must be
	 * positive.
	 */
	int nfree;		
	int npts;		/*当前数据长度*/				      	
	double[] x;	 	//x坐标数组
	double[] y;  	//y坐标数组
	double[] sigmay;
	/**
	 * Multiplies each squared residual in chisquare and each term of alpha and beta.
	 */
	double[] weight; 
	double[] yfit; 	//用于存放最近一次计算的函数的值；
	
	double[] params; //最近一次拟合到的峰数组，
	/**
	 * Parameter uncertainties, from the inverted curvature matrix in curvefit or from the
	 * jackknife spread in uncertainties.
	 */
	double[] sigmaParams;
	/**
	 * Candidate parameters of the current Marquardt step; func reads them only while param is 1.
	 */
	double[] trial;
	/**
	 * Gradient term, sum over points of weight*(y-yfit)*deriv, built once per curvefit call.
	 */
	double[] beta;
	double[] current;
	double[] finalParams; //最后存放最新的拟合到的峰数组，
	double[] lastSigmaParams;
	
	/**
	 * Curvature approximation, sum of weight*deriv[i][j]*deriv[i][k]; it is filled symmetrically,
	 * so the scaling in curvefit can read either half.
	 */
	double[][] alpha;
	/**
	 * Working copy of alpha, scaled so its diagonal is 1+flambda, then replaced in place by its
	 * inverse.
	 */
	double[][] matrix;
	double[][] augmented;  
	/**
	 * deriv[i][j] is the numerical slope of the fitted curve at point i with respect to parameter
	 * j.
	 */
	double[][] deriv;
	
	/**
	 * Damping factor: it starts at 0.001, is multiplied by 10 for each rejected trial and divided
	 * by 10 after each accepted step.
	 */
	double flambda;
	double chisqPrev;  //用当前参数计算得到的卡方值；
	double fchisq;
	
	double sy;		      			/* Sqare root of Chi-Squared*/	
	double delta_chisq;	//相邻两次的拟合结果之间的卡方偏差；
										
	
	ArrayList<QPCED_ls_data> dt_list; //缓冲处理的xy数据集List；
	QPCED_pseudo_voigtian pvoigtian=new QPCED_pseudo_voigtian(); //用于镶嵌存放赝化洛伦兹的参数；
	QPCED_pearson7 pearson7=new QPCED_pearson7(); //用于镶嵌存放Pearson VII的参数；
	
	int flg=1;//用于标识当前是用哪一类曲线的函数拟合的，1为赝化洛伦兹函数，2为Pearson VII

	
	
	public QPCED_marquardt_ls(){
		flambda = 0.001;
	}
	/**
	 * Sizes all arrays from the peak count and the data length and copies the data in. For
	 * example, 3 peaks and 200 points give nterms 12, alpha 12x12 and deriv 200x12.
	 */
	public void init(ArrayList<QPCED_peak> pklst,ArrayList<QPCED_ls_data> dt_list){
		this.dt_list=dt_list;
		
		
		this.nterms = pklst.size()*4;
		this.maxnpts=dt_list.size();
		this.npts=this.maxnpts;
		x = new double[maxnpts];
		y = new double[maxnpts];
		sigmay = new double[maxnpts];
		weight = new double[maxnpts];
		yfit = new double[maxnpts];
		params = new double[nterms];
		sigmaParams = new double[nterms];
		trial = new double[nterms];
		beta = new double[nterms]; 
		current = new double[nterms];
		
		finalParams=new double[nterms]; //表示求得的最终的拟合峰参数
		lastSigmaParams = new double[nterms];
		
		alpha = new double[nterms][nterms];
		matrix = new double[nterms][nterms];
		augmented = new double[nterms][nterms*2];
		deriv = new double[maxnpts][nterms];
		
		for(int i=0 ;i<this.npts;i++){
			QPCED_ls_data ds=dt_list.get(i);
			x[i]=ds.x;
			y[i]=ds.y;
			sigmay[i]=ds.sigma;
			weight[i]=ds.weight;
		}
		
		initParameters(pklst);
	}
	
	//用根据峰数组，进行初始参数值的计算；
	public void initParameters(ArrayList<QPCED_peak> pklst){
		for(int i=0;i<pklst.size();i++){
			QPCED_peak pk=pklst.get(i);
			this.params[0+4*i]=pk.position;
			this.params[1+4*i]=pk.height;
			this.params[2+4*i]=pk.fwhm;
			this.params[3+4*i]=pk.ratio;			
		}
	}
	/**
	 * Allocates arrays only; npts is not set here, so readdata must run before fitting.
	 */
	public void init(int nparam,int ndata) {
		this.nterms = nparam;
		this.maxnpts=ndata;
		x = new double[maxnpts];
		y = new double[maxnpts];
		sigmay = new double[maxnpts];
		weight = new double[maxnpts];
		yfit = new double[maxnpts];
		params = new double[nterms];
		sigmaParams = new double[nterms];
		trial = new double[nterms];
		beta = new double[nterms]; 
		current = new double[nterms];
		
		finalParams=new double[nterms]; //表示求得的最终的拟合峰参数
		lastSigmaParams = new double[nterms];
		
		alpha = new double[nterms][nterms];
		matrix = new double[nterms][nterms];
		augmented = new double[nterms][nterms*2];
		deriv = new double[maxnpts][nterms];
	}
	
	/**
	 * Each line holds x and y separated by whitespace; sigma is fixed at 1, so every weight is 1.
	 * npts becomes the number of lines read.
	 */
	public void readdata(String dtpath){
		  int i=0;
		  try{
			  File file=new File(dtpath);
			  FileReader filereader=new FileReader(file);
			  BufferedReader bufreader=new BufferedReader(filereader);
			  String strline=null;
			  while((strline=bufreader.readLine())!=null){
				  StringTokenizer st=new StringTokenizer(strline);
				  x[i]=Double.parseDouble(st.nextToken());
				  y[i]=Double.parseDouble(st.nextToken());
				  sigmay[i]=1.0;
				  weight[i]=1.0/(Math.pow(sigmay[i], 2.0));
				      i++;
			    }
				
			    this.npts = i;
			    
			    bufreader.close();
			    filereader.close();
			  }
			  catch (IOException e){
			    e.printStackTrace();
			  }
	}
	
	
	/**
	 * Sums the peak functions at x[i], reading params or trial according to param. Peak k uses
	 * current[4k] to current[4k+3]; a flg other than 1 or 2 adds nothing and returns 0.
	 */
	public double func(int i ){		
		//sum of all peak functions at x[i]
		double sum = 0;
		if(param==1){
			for(int j=0;j<this.nterms;j++){ 
		    	current[j]=trial[j];
		    }	
		}
		else{
			for(int j=0;j<this.nterms;j++){
				current[j]=params[j];
			}	
		}		
		
		for (int num_terms = 0 ; num_terms < this.nterms/4; num_terms++) {	
			
			if(flg==1){
				pvoigtian.setPeak(current[0+num_terms*4],current[1+num_terms*4],current[2+num_terms*4],current[3+num_terms*4]);
				sum=sum+pvoigtian.fvalue(x[i]);
			}	
			else if(flg==2){
				pearson7.setPeak(current[0+num_terms*4],current[1+num_terms*4],current[2+num_terms*4],current[3+num_terms*4]);
				sum=sum+pearson7.fvalue(x[i]);
			}			
		}
		return sum;
	}
	//用于测试用的
	public void print_data(){
		System.out.println();
		System.out.println("i,\tx[i],\ty[i],\tsigmay[i],\tfunc(i),\t(y[i]-func(i)");
		for(int i=0;i<this.npts;i++){
			System.out.println(""+i+",\t"+this.x[i]+",\t"+this.y[i]+",\t"+this.sigmay[i]+",\t"+func(i)+",\t"+(y[i]-func(i)));
		}
	}

	
	
	/**
	 * Sums nfree+nterms residuals, which equals the ndata passed to curvefit. For example, with 50
	 * points and 4 parameters, nfree is 46 and the sum of 50 terms is divided by 46.
	 */
	public double chisquare(){
		/* computes the reduced Chi-Squared: the weighted sum of the squared differences
		 * between observed and calculated values, divided by nfree */		 
		fchisq = 0;
		for(int i=0;i<nfree+nterms;i++){
		  fchisq = fchisq+ weight[i]*Math.pow(y[i]-yfit[i],2.0);
		}
		  fchisq = fchisq/(double)nfree;
		  return fchisq;		
	}
    //Compute derivative of curve  with respect to the fitting parameters							
	public void calcderivative(){
		double incr = 0;	
		double p = 0; 
		  
		for(int i = 0;i < nterms;i++){
		    p = params[i];  //获取当前的参数值
		    incr = Math.abs(params[i]/ 100000.0);
		    if (incr == 0.0) incr = 1.0/ 100000.0;
		    params[i] = p + incr;
		    for (int j = 0; j < npts; j++){
			  deriv[j][i] = (func(j) - yfit[j])/incr;
		    }
		    params[i] = p;
		 }
	}
					
	
	/**
	 * Gauss-Jordan inversion in place with full pivoting. Each pass picks the largest remaining
	 * element, swaps it onto the diagonal and eliminates; the recorded swaps are undone after the
	 * loop.
	 */
	public void matrixinvert(){
	       //inverts a matrix
			 double big, dum;
			 int i,j,k;
			 int[] pivot_col=new int[nterms];
			 int[] pivot_row=new int[nterms];
			 int pc = 0,pr = 0;
			
			 for(i = 0 ;i < nterms; i++){
			   big = 0.0;
			   for(j = i;j < nterms ;j++){ //nterms是参数个数，在剩余子矩阵中寻找主元
			     for (k = i; k < nterms; k++){
			       dum = matrix[j][k];
			       // With <=, a tie moves the pivot to the later element.
			       if (Math.abs(big) <= Math.abs(dum)){
			    	  big = dum;
			         pivot_row[i] = j;
			         pivot_col[i] = k;
			       }
			     }
			   }
			   pr = pivot_row[i];
			   if (pr > i){
			     for(j = 0;j < nterms; j++){
			       dum = matrix[i][j];
			       matrix[i][j] = matrix[pr][j];
			       matrix[pr][j] = -1.0*dum;			      
			     }
			   }
			   pc = pivot_col[i];
			   if (pc > i){
			     for(j = 0;j < nterms;j++){
			       dum = matrix[j][i];
			       matrix[j][i] = matrix[j][pc];
			       matrix[j][pc] = -1.0*dum;			   
			     }
			   }			   
			   for(j = 0;j < nterms ; j++){
			     if (j != i){
			       matrix[j][i] =(-1.0*matrix[j][i])/ big;
			     }
			   }
			   for(j = 0;j < nterms;j++){
			     for(k = 0;k < nterms;k++){
			       if (k != i && j != i){
			    	   matrix[j][k] = matrix[j][k] + (matrix[j][i]*matrix[i][k]);
			       }
			     }
			   }
			   for(j = 0 ; j < nterms; j++){
				  if (j != i){
					  matrix[i][j] = matrix[i][j]/big;			
				  }
			   }
			   matrix[i][i] =  1.0 / big;			   
			 }
			 // The swaps are undone in reverse order, with rows and columns exchanging roles
			 // because the result is an inverse.
			 for(i = nterms-1;i > -1; i--){
			   pr = pivot_row[i];
			   if (pr > i){
			     for(j = 0;j < nterms;j++){
			       dum = matrix[j][i];
			       matrix[j][i] = (-1.0*matrix[j][pr]);
			       matrix[j][pr] = dum;
			     }
			   }
			   pc = pivot_col[i];
			   if (pc > i){
			     for(j = 0; j < nterms; j++){
			    	dum = matrix[i][j];
			    	matrix[i][j] = (-1.0*matrix[pc][j]);
			       matrix[pc][j] = dum;						   
			     }
			   }
			 }
		}
				
				
					
	 /**
	  * One accepted Marquardt step over the first ndata points. It evaluates the fit and
	  * chi-square at params, builds beta and alpha from numerical derivatives, and then solves
	  * damped, scaled systems until a trial no longer raises chi-square.
	  */
	 public void curvefit(int ndata){
		//computes the best curve fit using the marquardt
		//method of curvature, also called nonlinear least squares
		 int i = 0,j = 0, k = 0;
			 
			 nfree = ndata-nterms;
			
			 for( j = 0 ; j < nterms; j++){
			     trial[j] = 0.0;
			     beta[j] = 0.0;
			     for (k = 0; k <= j; k++){
			       alpha[j][k] = 0.0;			       
			     }
			 }			
			 // param 0 makes func and calcderivative work from the accepted params.
			 param = 0;
			 for(i = 0;i < ndata;i++){
				yfit[i] = func(i);
			 }
			 
			 chisqPrev=chisquare(); //先用当前的拟合状态下，获得最新的卡方偏差
			 calcderivative();
			 
			 for(i=0;i<ndata;i++){
			     double b = y[i]-yfit[i];
			     for (j = 0 ;j < nterms;j++){
			    	 beta[j] = beta[j]+(weight[i]*b*deriv[i][j]);
			       for (k = 0;k <= j;k++){
						 alpha[j][k] = alpha[j][k] +weight[i]*deriv[i][j]*deriv[i][k];
					   }							   	 
				  }
			 }
			 
			  // Copies the lower triangle into the upper one.
			  for(j=0;j<nterms;j++){
				  for(k=0;k<=j;k++){
				   alpha[k][j] = alpha[j][k];				    
				  }
			  }
		
			int count=0; //用于计算迭代次数
			 do{			 
				param = 1;
				for (j = 0 ; j < nterms; j++){
					for (k = 0;k < nterms;k++){
						// Dividing by sqrt(alpha[j][j]*alpha[k][k]) gives unit diagonal. For
						// example, flambda 0.001 makes it 1.001, and after one rejection it
						// becomes 1.01, which shortens the step and turns it toward the scaled
						// gradient.
						matrix[j][k] = alpha[j][k]/Math.sqrt(alpha[j][j]*alpha[k][k]);
				     }
				    matrix[j][j] = flambda+1.0;
				   }			 			  
					matrixinvert();
					
					for(j=0;j<nterms;j++){
					   trial[j] = params[j];//从当前参数值出发
					   for(k=0;k<nterms;k++){
						   // The same scaling is undone here, so trial = params + alpha_damped^-1
						   // * beta.
						   trial[j] = trial[j]+(beta[k]*matrix[j][k]/Math.sqrt(alpha[j][j]*alpha[k][k]));	
					   }
				   }
								 
					for(j=0;j<ndata;j++){
				     yfit[j] = func(j);			     
					}					
					fchisq = chisquare();
					
					if (fchisq > chisqPrev)
				     flambda = flambda*10.0;			
					 count++;
				 }while (fchisq > chisqPrev);
			 	 for(j = 0;j < nterms;j++){
						 params[j] = trial[j]; //记录
						 // Taken from the last inverted matrix, rescaled back by the alpha
						 // diagonal.
						 sigmaParams[j] = Math.sqrt(matrix[j][j]/alpha[j][j]);
				 } 	
				 
				// Eases the damping after success, so the next call starts closer to a
				// Gauss-Newton step.
				flambda = flambda/10.0; 
	 }
 
		/**
		 * iteration and delta_chisq default to 0, so both must be set first; with iteration 0, no
		 * step is made.
		 */
		public void  run() {
			for(int i=0;i<this.iteration;i++){
				curvefit(this.npts);
				if(Math.abs(fchisq - chisqPrev) < delta_chisq ){
					break; //达到推出条件；
				}
			}
  	 	}
	
		/**
		 * Also copies params into finalParams; sy is the square root of the last reduced
		 * chi-square.
		 */
		public void display(){
			for (int i = 0; i < nterms; i++){
				System.out.println("a["+i+"] = "+params[i]);
				finalParams[i]=params[i];
			}
			double variance = fchisq ; //计算误差偏差			
			sy = Math.sqrt(variance);  //开方得标准方差
			System.out.println("standard deviation of y = "+sy);
		}
		
		
		/**
		 * Every returned peak carries the same fchisq of the whole fit.
		 */
		public ArrayList<QPCED_peak> getUpdatedPeakList(){
			ArrayList<QPCED_peak>  li=new ArrayList<QPCED_peak>();
			for(int i=0;i<this.nterms/4;i++){
				QPCED_peak pk=new QPCED_peak(params[0+4*i],params[1+4*i],params[2+4*i],params[3+4*i]);
				pk.setChisq(fchisq);
				li.add(pk);
			}
			return li;
		}
		
		/**
		 * Jackknife over dt_list: for each left-out point k, refits iteration+1 times on npts-1
		 * points and stores the params. Each refit starts from the previous result, since params
		 * carry over. Passes repeat until no sigma moves more than js_crit, or for 50 passes.
		 */
		public void uncertainties(){
			int j, ndata, converge,itmax;
			double newdata[][]=new double[nterms][maxnpts];
			double average[]=new double[nterms];
			double js_crit=0.0001;
			int k;
			itmax=50; //最大的jackknife循环次数
			ndata = 0;
			do{
			  converge = 1;
			  ndata++;
			  for(k = 0;k < npts; k++){
				jackknifedata(k);	
				for(int m = 0; m <= iteration; m++){
				  curvefit(npts-1);
				}
				for(int l = 0;l < nterms;l++){
					newdata[l][k] = params[l];
				}
			  }
			  for (j = 0;j < nterms; j++)
				  average[j] = 0.0;
			  for(j = 0; j < nterms; j++){
					for (k = 0;k < npts; k++){
						average[j] = average[j]+newdata[j][k];
			  			}
					average[j] = average[j]/npts;
			  }
			  for(j = 0;j < nterms;j++)
				 sigmaParams[j] = 0.0;
			  for(j = 0;j < nterms; j++){
				for(k = 0;k < npts; k++){
				   sigmaParams[j] = sigmaParams[j]+((newdata[j][k]-average[j])*(newdata[j][k]-average[j]));
			  	 }
				// The jackknife standard deviation. For example, with npts 50 it is sqrt(49/50
				// times the sum of squared deviations).
				sigmaParams[j] = Math.sqrt(((npts-1)*sigmaParams[j])/npts);
				// lastSigmaParams starts at zero, so the first pass counts as converged only if
				// every sigma is at most 1e-4.
				if(Math.abs(lastSigmaParams[j]-sigmaParams[j]) > js_crit)
					   converge = 0;
				lastSigmaParams[j] = sigmaParams[j];			  
			  }			  
			}while(ndata < itmax && converge==0);
		}
		
		/**
		 * Same jackknife, but each left-out dataset is reread from the file; it prints the final
		 * sigmas.
		 */
		public void uncertainties(String dtpath){
			int j, ndata, converge,itmax;
			double newdata[][]=new double[nterms][maxnpts];
			double average[]=new double[nterms];
			double js_crit=0.0001;
			int k;
			itmax=50; //最大的jackknife循环次数
			ndata = 0;
			do{
			  converge = 1;
			  ndata++;
			  for(k = 0;k < npts; k++){
				jackknifedata(dtpath,k);	
				for(int m = 0; m <= iteration; m++){
				  curvefit(npts-1);
				}
				for(int l = 0;l < nterms;l++){
					newdata[l][k] = params[l];
				}
			  }
			  for (j = 0;j < nterms; j++)
				  average[j] = 0.0;
			  for(j = 0; j < nterms; j++){
					for (k = 0;k < npts; k++){
						average[j] = average[j]+newdata[j][k];
			  			}
					average[j] = average[j]/npts;
			  }
			  for(j = 0;j < nterms;j++)
				 sigmaParams[j] = 0.0;
			  for(j = 0;j < nterms; j++){
				for(k = 0;k < npts; k++){
				   sigmaParams[j] = sigmaParams[j]+((newdata[j][k]-average[j])*(newdata[j][k]-average[j]));
			  	 }
				sigmaParams[j] = Math.sqrt(((npts-1)*sigmaParams[j])/npts);
				if(Math.abs(lastSigmaParams[j]-sigmaParams[j]) > js_crit)
					   converge = 0;
				lastSigmaParams[j] = sigmaParams[j];			  
			  }			  
			}while(ndata < itmax && converge==0);

			
			for(int i=0;i<this.nterms;i++){
				System.out.println("sigmaa["+i+"]="+lastSigmaParams[i]);
			}
		}
		
		/**
		 * npts becomes one less than the line count; from dt_idx onward, each slot takes the next
		 * point's x, y and weight.
		 */
		public void jackknifedata(String dtpath,int dt_idx){ //读取文件，并丢弃第dt_idx个数据点
			try{
			  File file=new File(dtpath);
			   FileReader filereader=new FileReader(file);
			   BufferedReader bufreader=new BufferedReader(filereader);
			   String strline=null;	
			   int i=0;
			   while((strline=bufreader.readLine())!=null){
				  StringTokenizer st=new StringTokenizer(strline);
				  x[i]=Double.parseDouble(st.nextToken());
				  y[i]=Double.parseDouble(st.nextToken());
				  sigmay[i]=1.0;
				  weight[i]=1.0/(Math.pow(sigmay[i], 2.0));
				  i++;
			    }
				
			    this.npts = i-1;
			    
			    bufreader.close();
			    filereader.close();
			  }
			  catch (IOException e){
			    e.printStackTrace();
			  }
			for(int j=0;j<this.npts-1;j++){ //将不监测的数据丢弃掉；
				if(j<dt_idx){continue;}
				else{
					x[j]=x[j+1];
					y[j]=y[j+1];
					weight[j]=weight[j+1];
				}
			}
		}
		
		/**
		 * Slots below dt_idx keep their own point; later slots take point j+1, so the first size-1
		 * slots hold the list without dt_idx. npts is unchanged; callers pass npts-1 to curvefit.
		 */
		public void jackknifedata(int dt_idx){ //从dt_list复制数据，并丢弃第dt_idx个数据点
			for(int j=0;j<dt_list.size()-1;j++){ 
			  QPCED_ls_data ds=dt_list.get(j);
			  x[j]=ds.x;
			  y[j]=ds.y;
			  weight[j]=ds.weight;
			  if(j<dt_idx){continue;}
			  else{
			    ds=dt_list.get(j+1);
			    x[j]=ds.x;
			    y[j]=ds.y;
			    weight[j]=ds.weight;
			    }
			}
		}
		
		/**
		 * Demo: one peak guess, up to 20 Marquardt steps stopping on a chi-square change below
		 * 1e-4, then jackknife errors and a residual table.
		 */
		public static void main(String[] args) {
			QPCED_marquardt_ls mls=new QPCED_marquardt_ls();
			mls.init(4, 50);
			mls.readdata("xydata.txt");
			QPCED_peak pk=new QPCED_peak(70,100,10,0.5);
			ArrayList<QPCED_peak> al=new ArrayList<QPCED_peak>();
			al.add(pk);
			mls.initParameters(al);
		    
		    mls.display();
			mls.iteration=20;
			mls.delta_chisq=0.0001;
			
			int cnt=0;
			for(int i=0;i<mls.iteration;i++){
				mls.curvefit(mls.npts);
				if(Math.abs(mls.fchisq - mls.chisqPrev) < mls.delta_chisq ){
					break; //达到推出条件；
				}
				// Counts only the steps that did not meet the stop test.
				cnt++;
			}
			System.out.println("loops="+cnt);
			mls.display();
			mls.uncertainties("xydata.txt");
			mls.print_data();
		}

}
