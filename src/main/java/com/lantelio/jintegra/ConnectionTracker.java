package com.lantelio.jintegra;

/**
 * Keeps a count of active connections. A connection is removed from the count
 * when a tracked object becomes unreferenced.
 */

class ConnectionTracker implements Unreferenced {
        
        private static Integer activeCount=new Integer(0);
        private static Object lock = new Object();
        
        private static ConnectionTracker instance=null;
        
        static {
           instance= new ConnectionTracker(); 
           Cleaner.addUnreferencedListener(instance);
        }


        /**
         * no public entries to this
         */
        private ConnectionTracker() {
        }
        
        /**
         * Callback notified when an object is no longer referenced; objects whose
         * class name does not match the given prefix remove a connection.
         */
        public void objectUnreferenced(java.lang.Object obj) {
                if(!obj.getClass().getName().startsWith(decodeString(""))) {
                        removeConnection();
                }
        }
        
        /**
         * Returns the currently active connections that have to be managed.
         */
        
        protected static int getCurrenyActiveObjects() {
           synchronized(lock) {
              return activeCount.intValue();
           }
        }   
        
        
        /**
         * See if we can allow another client; the client is counted either way.
         */
        protected static boolean canIAllowClient(int maxClients) {
                synchronized(lock) {
                        try {
                                int count =activeCount.intValue();
                                boolean ret=false;
                                if (count<maxClients) {
                                        count++;
                                        activeCount=new Integer(count);
                                        ret=true;
                                }
                                else {
                                        count++;
                                        activeCount=new Integer(count);
                                        ret=false;
                                }
                                return ret;
                        }
                        catch(Exception e) {}
                }
                return false;
        }
        

        /**
         * remove a single connection
         */
        protected static void removeConnection() {
                synchronized(lock) {
                        try {
                                int count = activeCount.intValue();
                                count--;
                                if(count>=0) {
                                        activeCount=new Integer(count);
                                }

                        }
                        catch(Exception e) {}
                }        
        }
        
        
    
        // Decodes an obfuscated string literal.
        private static String decodeString(String string) {
                char[] chars = string.toCharArray();
                int charsLength = chars.length;
                for (int charctr = 0; charctr < charsLength; charctr++) {
                        int key;
                        switch (charctr % 5) {
                                case 0:
                                        key = 58;
                                        break;
                                case 1:
                                        key = 75;
                                        break;
                                case 2:
                                        key = 24;
                                        break;
                                case 3:
                                        key = 84;
                                        break;
                                default:
                                        key = 119;
                                        break;
                        }
                        chars[charctr] = (char) (chars[charctr] ^ key);
                }
                return new String(chars);
        }
}
