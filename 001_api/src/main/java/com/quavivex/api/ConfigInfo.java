package com.quavivex.api;

import com.quavivex.api.base64.BASE64Decoder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * <p>Title:        환경설정 정보를 관리해주는 클래스</p>
 * <p>Description:  설정 파일에서 환경변수를 읽어옴.
 */
public class ConfigInfo implements ServiceCode {

    /**
     * Selects which server IP keys the three-argument constructor reads. Any other value leaves
     * all three IPs null.
     */
    public static final int TRANSACTION = 1;  //온라인 타입
    public static final int BATCH = 0;        //배치 타입

    //*Live 서버의 IP 정보
    private String mainIp;
    //*Backup(LIVE) 서버의 정보
    private String backupIp;
    //*Test 서버의 IP정보
    private String testIp;
    //*로그 설정 문자 (enable/disable)
    private String log;
    //*로그 파일 경로
    private String logPath;
    //*접속 포트 정보
    private int port;
    //*응답 요청 타임아웃 설정
    private int timeout;
    //*SEED 키 정보
    private String key;
    //*아이브 정보
    private String iv;
    //*모드 정보
    private int mode;

    /**
     * 생성자 (서비스 타입에 따라 온라인/배치 서버 IP 사용)
     */
    public ConfigInfo(String fileName, String serviceCode, int serviceType)
    throws FileNotFoundException, IOException {
       FileInputStream fis = null;
       // configuration file
       Properties p = new Properties();

       try {
          // loading config
          fis = new FileInputStream(fileName);

          p.load(fis);

       } finally {
            // Closing in finally releases the file even when load fails. If the file is missing,
            // the constructor throws before fis is set, hence the null check.
            if (fis != null) {
                fis.close();
           }
       }

       if (serviceType == TRANSACTION) {
           this.mainIp     = p.getProperty("main_ip");              //*Live 서버의 IP 정보
           this.backupIp   = p.getProperty("backup_ip");            //*Backup(LIVE) 서버의 정보
           this.testIp     = p.getProperty("test_ip");              //*Test 서버의 IP정보
       } else if (serviceType == BATCH) {
           // Batch type reads separate *_batch_ip keys. The log, port, timeout, key, iv and mode
           // entries below are shared by both types.
           this.mainIp     = p.getProperty("main_batch_ip");
           this.backupIp   = p.getProperty("backup_batch_ip");
           this.testIp     = p.getProperty("test_batch_ip");
       }
       this.log        = p.getProperty("log");               //*로그 설정 문자 (enable/disable)
       this.logPath    = p.getProperty("log_file");
       // The port entry's key is the service code itself, so the file needs one entry per service
       // code. A missing entry makes parseInt throw NumberFormatException.
       this.port       = Integer.parseInt(p.getProperty(serviceCode));  //*접속 포트 정보
       this.timeout    = Integer.parseInt(p.getProperty("timeout")); //*응답 요청 타임아웃 설정
       if (p.getProperty("key") != null) {                  //*SEED 키 정보
           BASE64Decoder decoder = new BASE64Decoder();
           byte [] d = decoder.decodeBuffer(p.getProperty("key"));


           // The key is stored Base64-encoded and turned into a String with ISO-8859-1, one char
           // per byte, so callers get the same bytes back with getBytes("ISO-8859-1") whatever
           // the key holds.
           this.key = new String(d, "ISO-8859-1");
       }
       if (p.getProperty("iv") != null) {                       //*아이브 정보
           // Unlike the key, the iv is taken as plain text without Base64 decoding, and it stays
           // null when absent.
           this.iv         = p.getProperty("iv");
       }

       // trim is needed because Properties keeps trailing spaces in a value. The mode entry is
       // required, and a missing one fails here.
       this.mode       = Integer.parseInt(p.getProperty("mode").trim());   //*모드 정보

   }

    /**
     * 생성자
     */
    public ConfigInfo(String fileName, String serviceCode)
    throws FileNotFoundException, IOException {
       FileInputStream fis = null;
       // configuration file
       Properties p = new Properties();

       try {
          // loading config
          fis = new FileInputStream(fileName);

          p.load(fis);

       } finally {
            if (fis != null) {
                fis.close();
           }
       }

       this.mainIp     = p.getProperty("main_ip");               //*Live 서버의 IP 정보
       this.backupIp   = p.getProperty("backup_ip");             //*Backup(LIVE) 서버의 정보
       this.testIp     = p.getProperty("test_ip");               //*Test 서버의 IP정보
       this.log        = p.getProperty("log");                //*로그 설정 문자 (enable/disable)
       this.logPath    = p.getProperty("log_file");
       this.port       = Integer.parseInt(p.getProperty(serviceCode));   //*접속 포트 정보
       this.timeout    = Integer.parseInt(p.getProperty("timeout")); //*응답 요청 타임아웃 설정
       if (p.getProperty("key") != null) {                   //*SEED 키 정보
           BASE64Decoder decoder = new BASE64Decoder();
           byte [] d = decoder.decodeBuffer(p.getProperty("key"));
           this.key = new String(d, "ISO-8859-1");
       }
       if (p.getProperty("iv") != null) {                       //*아이브 정보
           this.iv         = p.getProperty("iv");
       }
       this.mode       = Integer.parseInt(p.getProperty("mode").trim());   //*모드 정보
   }

   /**
    * 생성자 (클래스패스의 /config.ini 사용)
    */
   public ConfigInfo(String serviceCode)
   throws FileNotFoundException, IOException {
       InputStream is = null;

      //* configuration file
      Properties p = new Properties();

      try {
         //* loading config
         is = super.getClass().getResourceAsStream("/config.ini");
         if (is == null) throw new FileNotFoundException("/config.ini");

         p.load(is);

      } finally {
           if (is != null) {
               is.close();
          }
      }

      this.mainIp     = p.getProperty("main_ip");               //*Live 서버의 IP 정보
      this.backupIp   = p.getProperty("backup_ip");            //*Backup(LIVE) 서버의 정보
      this.testIp     = p.getProperty("test_ip");            //*Test 서버의 IP정보
      this.log        = p.getProperty("log");               //*로그 설정 문자 (enable/disable)
      this.logPath    = p.getProperty("log_file");
      this.port       = Integer.parseInt(p.getProperty(serviceCode));  //*접속 포트 정보
      this.timeout    = Integer.parseInt(p.getProperty("timeout")); //*응답 요청 타임아웃 설정

      // This constructor expects key and iv in the file and reads them without the presence checks
      // the file-based constructors make.
      BASE64Decoder decoder = new BASE64Decoder();
      byte [] d = decoder.decodeBuffer(p.getProperty("key"));
      this.key = new String(d, "ISO-8859-1");
      this.iv         = p.getProperty("iv");
      this.mode       = Integer.parseInt(p.getProperty("mode").trim());   //*모드 정보


  }

    /**
     * Live 서버의 IP 정보
     *
     * @return String
     */
    public String getMainIp() {
        return mainIp;
    }

    /**
     * Backup(LIVE) 서버의 정보
     *
     * @return String
     */
    public String getBackupIp() {
        return backupIp;
    }

    /**
     * Test 서버의 IP정보
     *
     * @return String
     */
    public String getTestIp() {
        return testIp;
    }

    /**
     * 접속 포트 정보
     *
     * @return int
     */
    public int getPort() {
        return port;
    }

    /**
     * 응답 요청 타임아웃 설정
     *
     * @return int
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * 로그 설정 문자 (enable/disable)
     *
     * @return String
     */
    public String getLog() {
        return log;
    }

    /**
     * 로그파일 경로
     * @return String
     */
    public String getLogPath() {
        return this.logPath;
    }

    /**
     * SEED 키
     * @return String
     */
    public String getKey() {
        return this.key;
    }

    /**
     * 암호화에 필요한 INITIAL VECTOR
     * @return String
     */
    public String getIv() {
        return this.iv;
    }

    /**
     * MODE
     * @return int
     */
    public int getMode() {
       return this.mode;
    }
}
