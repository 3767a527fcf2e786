import scan,sys,collections,pickle
a=scan.Analysis(scan.read_sources(scan.SRC))
unr=collections.Counter()
for (fi,recv,vid,cast),pos in zip(a.finds,a.findpos):
    if not a.resolve(fi,recv,0,pos): unr[(fi.path.split('/')[-1],recv)]+=1
for k,v in unr.most_common(60): print(v,k)
